/*
 * Serves the play-zone routes from in-memory state. reset() reloads seed/games.json, rebuilds the
 * per-email points and clears the quiz submissions and invitees; addTo calls it before registering
 * the handlers. Handlers find the caller through store.userOf and read words, questions,
 * vocabulary and quizzes from the seed. The daily entry of each level is the one at the epoch day
 * modulo the number of entries of that level. A quiz level above 1 opens only after the level
 * below has a stored submission and the invitee named for the level is a registered user. The
 * public getters read the state under the LocalServer class lock, and points returns a copy.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The play zone: the daily challenge (three words and three questions a day) with each user's points,
 * the vocabulary of root words, and the quiz with levels (questions, scored submissions, invitees).
 * Its seed is seed/games.json; its state goes back to the seed with LocalServer.reset().
 */
public final class PlayArea {

    static final String QUESTIONS = "revisewise/questions/";

    private static JSONObject seed;
    /** e-mail -> {earned, redeemed} */
    private static final Map<String, int[]> points = new HashMap<String, int[]>();
    /** e-mail -> quiz id -> the scored submission */
    private static final Map<String, Map<Integer, JSONObject>> submissions = new HashMap<String, Map<Integer, JSONObject>>();
    /** e-mail -> level -> the invitee's e-mail */
    private static final Map<String, Map<Integer, String>> invitees = new HashMap<String, Map<Integer, String>>();

    private PlayArea() {
    }

    static void addTo(Map<String, Handler> routes) {
        reset();
        routes.put("ws/dailychallenge", PlayArea::dailyChallenge);
        routes.put("ws/dailychallenge/points", PlayArea::addPoints);
        routes.put("ws/vocabulary", PlayArea::vocabulary);
        routes.put("admin/quiz/json/", PlayArea::quiz);
        routes.put("admin/quiz/result", PlayArea::submitQuiz);
        routes.put("admin/quiz/invite", PlayArea::invite);
        routes.put("revisewise/quizinstr/quizinstr.html", PlayArea::instructions);
        routes.put(QUESTIONS, PlayArea::questionPage);
    }

    static void reset() {
        try {
            seed = new JSONObject(new String(Files.readAllBytes(new File(LocalServer.SEED, "games.json").toPath()),
                    StandardCharsets.UTF_8));
            points.clear();
            JSONObject seedPoints = seed.getJSONObject("points");
            for (Iterator<String> emails = seedPoints.keys(); emails.hasNext(); ) {
                String email = emails.next();
                JSONObject total = seedPoints.getJSONObject(email);
                points.put(email, new int[] {total.getInt("earned"), total.getInt("redeemed")});
            }
            submissions.clear();
            invitees.clear();
        } catch (Exception e) {
            throw new IllegalStateException("seed/games.json not readable", e);
        }
    }

    /** A user's points as {earned, redeemed}. */
    public static int[] points(String email) {
        synchronized (LocalServer.class) {
            int[] total = points.get(email);
            return total == null ? new int[2] : total.clone();
        }
    }

    /** The submission the server scored for a user's quiz, or null. */
    public static JSONObject submission(String email, int quizId) {
        synchronized (LocalServer.class) {
            Map<Integer, JSONObject> mine = submissions.get(email);
            return mine == null ? null : mine.get(quizId);
        }
    }

    /** The invitee a user named for a quiz level, or null. */
    public static String invitee(String email, int level) {
        synchronized (LocalServer.class) {
            Map<Integer, String> mine = invitees.get(email);
            return mine == null ? null : mine.get(level);
        }
    }

    /** The day's word and question of each level 1 to 3, in level order, and the user's points. */
    static Reply dailyChallenge(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        if (user == null) {
            return notSignedIn();
        }
        JSONArray words = new JSONArray();
        JSONArray questions = new JSONArray();
        for (int level = 1; level <= 3; level++) {
            words.put(ofTheDay(seed.getJSONArray("words"), level));
            questions.put(ofTheDay(seed.getJSONArray("questions"), level));
        }
        int[] total = points(user.getString("email"));
        JSONObject balance = new JSONObject()
                .put("totalPointsEarned", total[0])
                .put("totalPointsRedeemed", total[1])
                .put("pointsBalance", total[0] - total[1]);
        return Reply.json(Reply.ack("0", "success").put("words", words).put("questions", questions).put("points", balance));
    }

    /** Adds the points earned and redeemed to the user's totals; no more can be redeemed than the balance. */
    static Reply addPoints(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        if (user == null) {
            return notSignedIn();
        }
        JSONObject body = call.json();
        int earned = body.optInt("pointsEarned", -1);
        int redeemed = body.optInt("pointsRedeemed", -1);
        if (earned < 0 || redeemed < 0) {
            return Reply.json(Reply.ack("1", "Invalid points"));
        }
        int[] total = points(user.getString("email"));
        if (redeemed > total[0] + earned - total[1]) {
            return Reply.json(Reply.ack("1", "Not enough points"));
        }
        points.put(user.getString("email"), new int[] {total[0] + earned, total[1] + redeemed});
        return Reply.json(Reply.ack("0", "Points updated"));
    }

    static Reply vocabulary(Call call, Store store) throws JSONException {
        return Reply.json(Reply.ack("0", "success").put("vocabulary", seed.getJSONArray("vocabulary")));
    }

    /**
     * admin/quiz/json/class/level: the quiz to attempt (ack 0, flag 0); once submitted, the way on to
     * the next level (ack 1, flag 0). A level above 1 opens after the level below is submitted and a
     * friend the user invited for it has registered; until then only the quiz's details (ack 1, flag 1).
     */
    static Reply quiz(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        if (user == null) {
            // ack 1 would read as "level completed"
            return Reply.json(Reply.ack("2", "Please log in first"));
        }
        String[] parts = call.rest.split("/");
        JSONObject quiz = null;
        int level = 0;
        if (parts.length == 2 && parts[0].matches("-?\\d+") && parts[1].matches("\\d+")) {
            level = Integer.parseInt(parts[1]);
            quiz = quizOf(Integer.parseInt(parts[0]), level);
        }
        if (quiz == null) {
            return Reply.json(Reply.ack("2", "No quiz for class and level " + call.rest));
        }
        String email = user.getString("email");
        if (submission(email, quiz.getInt("id")) != null) {
            return Reply.json(Reply.ack("1", "You have completed Level " + level + ". Level " + (level + 1) + " is open now.")
                    .put("flag", 0));
        }
        if (level > 1) {
            JSONObject below = quizOf(quiz.getInt("classNo"), level - 1);
            if (below != null && submission(email, below.getInt("id")) == null) {
                return Reply.json(Reply.ack("2", "Please finish Level " + (level - 1) + " first"));
            }
            String invitee = invitee(email, level);
            if (invitee == null || !store.users.containsKey(invitee)) {
                return Reply.json(Reply.ack("1", "Invite a friend to unlock Level " + level)
                        .put("flag", 1).put("quiz", details(quiz, invitee, store)));
            }
        }
        JSONArray questions = new JSONArray();
        JSONArray seedQuestions = quiz.getJSONArray("questions");
        for (int i = 0; i < seedQuestions.length(); i++) {
            JSONObject question = seedQuestions.getJSONObject(i);
            questions.put(new JSONObject()
                    .put("questionId", question.getInt("questionId"))
                    .put("questionFileName", question.getString("questionFileName"))
                    .put("answer", question.getString("answer"))
                    .put("marks", question.getInt("marks"))
                    .put("isImageExist", 0)
                    .put("directionFileName", "")
                    .put("noOfOptions", question.getInt("noOfOptions")));
        }
        JSONObject reply = details(quiz, invitee(email, level), store)
                .put("level", level).put("category", quiz.getString("category")).put("questions", questions);
        return Reply.json(Reply.ack("0", "success").put("flag", 0).put("quiz", reply));
    }

    /** Scores the answers ("A,#,C" in the order of questionIds) against the quiz and keeps the result. */
    static Reply submitQuiz(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        if (user == null) {
            return notSignedIn();
        }
        JSONObject body = call.json();
        JSONObject quiz = quizById(body.optInt("quizId"));
        if (quiz == null) {
            return Reply.json(Reply.ack("1", "No such quiz"));
        }
        String email = user.getString("email");
        if (submission(email, quiz.getInt("id")) != null) {
            return Reply.json(Reply.ack("1", "You have already submitted this quiz"));
        }
        String[] ids = body.optString("questionIds").split(",");
        String[] answers = body.optString("answersSubmitted").split(",", -1);
        int score = 0;
        int total = 0;
        JSONArray questions = quiz.getJSONArray("questions");
        for (int q = 0; q < questions.length(); q++) {
            JSONObject question = questions.getJSONObject(q);
            total += question.getInt("marks");
            for (int i = 0; i < ids.length && i < answers.length; i++) {
                if (ids[i].trim().equals(String.valueOf(question.getInt("questionId")))
                        && answers[i].trim().equalsIgnoreCase(question.getString("answer"))) {
                    score += question.getInt("marks");
                }
            }
        }
        JSONObject result = new JSONObject()
                .put("quizId", quiz.getInt("id"))
                .put("level", quiz.getInt("level"))
                .put("answers", body.optString("answersSubmitted"))
                .put("score", score)
                .put("totalMarks", total)
                .put("timeTaken", body.optString("totalTimeTaken"))
                .put("submittedOn", body.optString("quizSubmitionDate"));
        submissions.computeIfAbsent(email, k -> new LinkedHashMap<Integer, JSONObject>()).put(quiz.getInt("id"), result);
        return Reply.json(Reply.ack("0", "Quiz submitted. You scored " + score + "/" + total));
    }

    /** Records the friend a user invites for a level; a registered user cannot be invited. */
    static Reply invite(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        if (user == null) {
            return notSignedIn();
        }
        JSONObject body = call.json();
        String invitee = body.optString("inviteeEmail").trim();
        if (!invitee.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.json(Reply.ack("1", "Please enter a valid email"));
        }
        if (store.users.containsKey(invitee)) {
            return Reply.json(Reply.ack("1", "User already exist"));
        }
        invitees.computeIfAbsent(user.getString("email"), k -> new HashMap<Integer, String>()).put(body.optInt("level"), invitee);
        return Reply.json(Reply.ack("0", "success"));
    }

    static Reply instructions(Call call, Store store) {
        String html = "<html><body><h2>Quiz with levels</h2><p>Each level is a timed quiz; pick one answer per question "
                + "and submit before the time runs out. Finish a level and invite a friend to open the next one.</p></body></html>";
        return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** revisewise/questions/<questionFileName>: the question as a page. */
    static Reply questionPage(Call call, Store store) throws JSONException {
        JSONArray quizzes = seed.getJSONArray("quizzes");
        for (int q = 0; q < quizzes.length(); q++) {
            JSONArray questions = quizzes.getJSONObject(q).getJSONArray("questions");
            for (int i = 0; i < questions.length(); i++) {
                if (questions.getJSONObject(i).getString("questionFileName").equals(call.rest)) {
                    String html = "<html><body><p>" + questions.getJSONObject(i).getString("html") + "</p></body></html>";
                    return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return Reply.error(404, "No such question: " + call.rest);
    }

    /** The entry of a level that the day picks, turning over every day. */
    private static JSONObject ofTheDay(JSONArray pool, int level) throws JSONException {
        JSONArray ofLevel = new JSONArray();
        for (int i = 0; i < pool.length(); i++) {
            if (pool.getJSONObject(i).getInt("level") == level) {
                ofLevel.put(pool.getJSONObject(i));
            }
        }
        return ofLevel.getJSONObject((int) (LocalDate.now().toEpochDay() % ofLevel.length()));
    }

    private static JSONObject details(JSONObject quiz, String invitee, Store store) throws JSONException {
        return new JSONObject()
                .put("id", quiz.getInt("id"))
                .put("info", quiz.getString("info"))
                .put("inviteeEmail", invitee == null ? "null" : invitee)
                .put("inviteeRegistrationStatus", invitee != null && store.users.containsKey(invitee) ? "1" : "0")
                .put("resultDeclarationDate", "null")
                .put("title", quiz.getString("title"))
                .put("courseId", quiz.getInt("courseId"))
                .put("quizDuration", quiz.getInt("quizDuration"))
                .put("status", 1)
                .put("quizDate", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
    }

    private static JSONObject quizOf(int classNo, int level) throws JSONException {
        JSONArray quizzes = seed.getJSONArray("quizzes");
        for (int i = 0; i < quizzes.length(); i++) {
            JSONObject quiz = quizzes.getJSONObject(i);
            if (quiz.getInt("classNo") == classNo && quiz.getInt("level") == level) {
                return quiz;
            }
        }
        return null;
    }

    private static JSONObject quizById(int id) throws JSONException {
        JSONArray quizzes = seed.getJSONArray("quizzes");
        for (int i = 0; i < quizzes.length(); i++) {
            if (quizzes.getJSONObject(i).getInt("id") == id) {
                return quizzes.getJSONObject(i);
            }
        }
        return null;
    }

    private static Reply notSignedIn() throws JSONException {
        return Reply.json(Reply.ack("1", "Please log in first"));
    }
}
