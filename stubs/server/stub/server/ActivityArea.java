package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Program activities: a program's activities with their questions (seed/activities.json, keyed by
 * the program's testBookId), the results the app uploads (scored here, each with its resultId),
 * their sync, the mail of an activity and the synopsis pages.
 */
public final class ActivityArea {

    private static JSONObject seed;
    private static final List<JSONObject> results = new ArrayList<JSONObject>();
    /** "e-mail id" of every activity or program mailed */
    private static final List<String> mails = new ArrayList<String>();
    private static int nextResultId;

    private ActivityArea() {
    }

    static void addTo(Map<String, Handler> routes) {
        reset();
        routes.put("ws/programs/", ActivityArea::program);
        routes.put("ws/programs/result", ActivityArea::result);
        routes.put("ws/programs/result/sync", ActivityArea::sync);
        routes.put("ws/programs/email/", ActivityArea::mail);
        routes.put("synopsis/", ActivityArea::synopsis);
    }

    static void reset() {
        try {
            seed = new JSONObject(new String(Files.readAllBytes(new File(LocalServer.SEED, "activities.json").toPath()),
                    StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("seed/activities.json not readable", e);
        }
        results.clear();
        mails.clear();
        nextResultId = 8001;
    }

    /** The results stored for a user, oldest first. */
    public static List<JSONObject> results(String email) {
        synchronized (LocalServer.class) {
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject result : results) {
                if (email.equals(result.optString("email"))) {
                    mine.add(result);
                }
            }
            return mine;
        }
    }

    /** The ids a user has mailed, in order. */
    public static List<String> mailed(String email) {
        synchronized (LocalServer.class) {
            List<String> ids = new ArrayList<String>();
            for (String mail : mails) {
                if (mail.startsWith(email + " ")) {
                    ids.add(mail.substring(email.length() + 1));
                }
            }
            return ids;
        }
    }

    /** ws/programs/<testBookId>: the program's activities in the form MainJsonParser.parseActivities reads. */
    static Reply program(Call call, Store store) throws JSONException {
        JSONObject program = programOf(call.rest);
        if (program == null) {
            return Reply.json(Reply.ack("1", "No such program: " + call.rest));
        }
        return Reply.json(Reply.ack("0", "success").put("activities", program.getJSONArray("activities")));
    }

    /** Scores an uploaded activity result against the activity's answers, keeps it and answers its resultId. */
    static Reply result(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        if (user == null) {
            return notSignedIn();
        }
        JSONObject body = call.json();
        JSONObject activity = activityOf(body.optInt("newsTipsId"));
        if (activity == null) {
            return Reply.json(Reply.ack("1", "No such activity"));
        }
        JSONArray questions = activity.getJSONArray("activityQuestionses");
        JSONArray sent = body.optJSONArray("quizTestResultDetails");
        JSONArray details = new JSONArray();
        int attempted = 0;
        int correct = 0;
        int marks = 0;
        int time = 0;
        for (int q = 0; q < questions.length(); q++) {
            JSONObject question = questions.getJSONObject(q);
            String answer = "";
            for (int i = 0; sent != null && i < sent.length(); i++) {
                if (sent.getJSONObject(i).optInt("questionId") == question.getInt("id")) {
                    answer = sent.getJSONObject(i).optString("userAnswer");
                }
            }
            boolean right = answer.equalsIgnoreCase(question.getString("answer"));
            attempted += answer.isEmpty() ? 0 : 1;
            correct += right ? 1 : 0;
            marks += right ? question.getInt("marks") : 0;
            time += question.getInt("duration");
            details.put(new JSONObject()
                    .put("questionId", question.getInt("id"))
                    .put("correctAnswer", question.getString("answer"))
                    .put("userAnswer", answer)
                    .put("questionStatus", answer.isEmpty() ? 2 : right ? 1 : 0)
                    .put("timeTaken", question.getInt("duration"))
                    .put("marks", right ? question.getInt("marks") : 0));
        }
        long attemptedOn = System.currentTimeMillis();
        try {
            attemptedOn = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(body.optString("testAttemptedDatetime")).getTime();
        } catch (ParseException e) {
            // the upload time stands in
        }
        int resultId = nextResultId++;
        results.add(new JSONObject()
                .put("email", user.getString("email"))
                .put("resultId", resultId)
                .put("courseId", activity.getInt("courseId"))
                .put("totalQuestions", questions.length())
                .put("marksObtained", marks)
                .put("totalAttemptedQuestions", attempted)
                .put("totalWrongQuestions", attempted - correct)
                .put("totalCorrectQuestions", correct)
                .put("totalTestTime", time)
                .put("totalTimeTaken", body.optInt("totalTimeTaken"))
                .put("testAttemptedDatetime", String.valueOf(attemptedOn))
                .put("totalMarks", questions.length())
                .put("testName", activity.getString("title"))
                .put("quizName", activity.getString("category"))
                .put("newsTipsId", activity.getInt("id"))
                .put("quizTestResultDetails", details));
        return Reply.json(Reply.ack("0", "Result saved").put("resultId", resultId));
    }

    /** The user's results among the resultIds asked for ("a,b"). */
    static Reply sync(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        if (user == null) {
            return notSignedIn();
        }
        List<String> ids = Arrays.asList(call.json().optString("resultIds").replace(" ", "").split(","));
        JSONArray list = new JSONArray();
        for (JSONObject result : results(user.getString("email"))) {
            if (ids.contains(String.valueOf(result.getInt("resultId")))) {
                list.put(result);
            }
        }
        return Reply.json(Reply.ack("0", "success").put("result", list));
    }

    /** ws/programs/email/<id>: records the mail of an activity (or of a whole program, by its testBookId). */
    static Reply mail(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        if (user == null) {
            return notSignedIn();
        }
        String what;
        if (programOf(call.rest) != null) {
            what = "program";
        } else if (call.rest.matches("\\d+") && activityOf(Integer.parseInt(call.rest)) != null) {
            what = "activity";
        } else {
            return Reply.json(Reply.ack("1", "No such activity"));
        }
        mails.add(user.getString("email") + " " + call.rest);
        return Reply.json(Reply.ack("0", "The " + what + " has been mailed to " + user.getString("email")));
    }

    /** synopsis/<synopsisFileUrl>: an activity's synopsis page. */
    static Reply synopsis(Call call, Store store) throws JSONException {
        JSONObject synopses = seed.getJSONObject("synopses");
        if (!synopses.has(call.rest)) {
            return Reply.error(404, "No such synopsis: " + call.rest);
        }
        String html = "<html><body><p>" + synopses.getString(call.rest) + "</p></body></html>";
        return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject programOf(String testBookId) throws JSONException {
        JSONArray programs = seed.getJSONArray("programs");
        for (int i = 0; i < programs.length(); i++) {
            if (String.valueOf(programs.getJSONObject(i).getInt("testBookId")).equals(testBookId)) {
                return programs.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject activityOf(int id) throws JSONException {
        JSONArray programs = seed.getJSONArray("programs");
        for (int p = 0; p < programs.length(); p++) {
            JSONArray activities = programs.getJSONObject(p).getJSONArray("activities");
            for (int i = 0; i < activities.length(); i++) {
                if (activities.getJSONObject(i).getInt("id") == id) {
                    return activities.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static Reply notSignedIn() throws JSONException {
        return Reply.json(Reply.ack("1", "Please log in first"));
    }
}
