/*
 * Stores answers keyed by question id in a static map shared by every MyBean, reached through a
 * lazily created instance; setMapOfAnswers replaces any earlier answer for a question, and
 * clearMainBean empties the map.
 */
package com.alberix.revise.bean;

import java.util.HashMap;

public class MyBean {
	
	static MyBean myBean = null;
	
	public static MyBean getInstance() {
		if(myBean == null)
			myBean = new MyBean();
		
		return myBean;
	}
	
	//Key = qid
	//value = answer
	static HashMap<String, String> mapOfAnswers = new HashMap<>();

	public HashMap<String, String> getMapOfAnswers() {
		return mapOfAnswers;
	}
	public void setMapOfAnswers(String  qId, String answer) {
		if(mapOfAnswers.containsKey(qId))
			mapOfAnswers.remove(qId);
		
		mapOfAnswers.put(qId, answer);
	}
	
	public static void clearMainBean(){
		if(!mapOfAnswers.isEmpty())
			mapOfAnswers.clear();
	}
}
