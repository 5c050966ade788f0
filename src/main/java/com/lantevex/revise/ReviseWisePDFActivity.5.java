package com.lantevex.revise;

import android.app.Activity;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.util.Constants;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Splits one test report into correct, wrong and unattempted questions, then fills four
 * index-aligned arrays for the chosen group. Each adapter call replaces the arrays from the
 * previous call.
 */
public class ReviseWisePDFActivity extends Activity{
	
	ArrayList<String> pdfList = null;
	Vector<ReportDbBean> reportDbBeansVector=null;
	private String[] pdffilenameArray=null,pdffilenameArrayForSolutions=null,questionsArray=null,solutionsArray=null;
	
	private String pdffilename,test_title,sectionPath;
	
	public void correctAnswerAdapter(){
		Vector<ReportDbBean> wrongReportVector= new Vector<ReportDbBean>();
		
		// reportDbBeansVector must be set, and every row's answer must be non-null, before any
		// adapter runs. The match ignores case, so "b" counts as correct for "B".
		for (int i=0;i<reportDbBeansVector.size();i++)
		{
			if(reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(reportDbBeansVector.get(i).getQ_answer()))
			{
				ReportDbBean reportDbBean=new ReportDbBean();
				reportDbBean.setQ_answer(reportDbBeansVector.get(i).getQ_answer());
				reportDbBean.setYour_ans(reportDbBeansVector.get(i).getYour_ans());
				reportDbBean.setQ_questionFileName(reportDbBeansVector.get(i).getQ_questionFileName());
				reportDbBean.setQ_solutionFileName(reportDbBeansVector.get(i).getQ_solutionFileName());
				// test_title is read only when CustomTestFlag is false, so it must be non-null in
				// that case.
				if(Constants.CustomTestFlag||test_title.contains("Custom"))
				{
					if(pdfList!=null)
						reportDbBean.setPdfpath(pdfList.get(i));
					reportDbBean.setPdfpath(reportDbBeansVector.get(i).getPdfpath());
				}
				
				reportDbBean.setQ_id(reportDbBeansVector.get(i).getQ_id());
				wrongReportVector.add(reportDbBean);
			}
		}


		// Each path is sectionPath, a slash, then the file name. For example, "sec1" and "q3.pdf"
		// give "sec1/q3.pdf", and a null sectionPath gives "null/q3.pdf".
		pdffilename=sectionPath;

		// With no matching rows, all four arrays are empty rather than null.
		questionsArray=new String[wrongReportVector.size()];
		solutionsArray=new String[wrongReportVector.size()];

		pdffilenameArray = new String[wrongReportVector.size()];
		pdffilenameArrayForSolutions = new String[wrongReportVector.size()];
		
		for(int j=0;j<wrongReportVector.size();j++)
		{
			questionsArray[j]=wrongReportVector.get(j).getQ_questionFileName();
			solutionsArray[j]=wrongReportVector.get(j).getQ_solutionFileName();
			pdffilenameArray[j]= pdffilename+"/"+questionsArray[j] ;
			pdffilenameArrayForSolutions[j] = pdffilename+"/"+solutionsArray[j];
		}

	}

	public void wrongAnswerAdapter(){
		Vector<ReportDbBean> wrongReportVector= new Vector<ReportDbBean>();
		
		for (int i=0;i<reportDbBeansVector.size();i++)
		{
			// A blank answer is left out here, so it is counted only by unAttemptAdapter.
			if((!reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(reportDbBeansVector.get(i).getQ_answer()))&&(!reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase("")))
			{
				ReportDbBean reportDbBean = new ReportDbBean();
				reportDbBean.setQ_answer(reportDbBeansVector.get(i).getQ_answer());
				reportDbBean.setYour_ans(reportDbBeansVector.get(i).getYour_ans());
				reportDbBean.setQ_questionFileName(reportDbBeansVector.get(i).getQ_questionFileName());
				reportDbBean.setQ_solutionFileName(reportDbBeansVector.get(i).getQ_solutionFileName());
				
				reportDbBean.setQ_id(reportDbBeansVector.get(i).getQ_id());

				if (Constants.CustomTestFlag || test_title.contains("Custom")) {
					// pdfList is read at the row's index in the full report, not at its position
					// in the filtered list, so it must run parallel to reportDbBeansVector.
					if (pdfList != null)
						reportDbBean.setPdfpath(pdfList.get(i));
					else
						reportDbBean.setPdfpath(reportDbBeansVector.get(i).getPdfpath());
				}

				wrongReportVector.add(reportDbBean);
			} 
		}


		pdffilename=sectionPath;

		questionsArray=new String[wrongReportVector.size()];
		solutionsArray=new String[wrongReportVector.size()];

		pdffilenameArray = new String[wrongReportVector.size()];
		pdffilenameArrayForSolutions = new String[wrongReportVector.size()];

		for(int j=0;j<wrongReportVector.size();j++)
		{
			questionsArray[j]=wrongReportVector.get(j).getQ_questionFileName();
			solutionsArray[j]=wrongReportVector.get(j).getQ_solutionFileName();
			pdffilenameArray[j]= pdffilename+"/"+questionsArray[j] ;
			pdffilenameArrayForSolutions[j] = pdffilename+"/"+solutionsArray[j];
		}
		
	}
	
	
	public void unAttemptAdapter(){
		Vector<ReportDbBean> unattemptReportVector= new Vector<ReportDbBean>();
			
		for (int i=0;i<reportDbBeansVector.size();i++)
		{
			// Only an empty string counts as unattempted. An answer of spaces is treated as
			// attempted.
			if(reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(""))
			{
				ReportDbBean reportDbBean = new ReportDbBean();
				reportDbBean.setQ_answer(reportDbBeansVector.get(i).getQ_answer());
				reportDbBean.setYour_ans(reportDbBeansVector.get(i).getYour_ans());
				reportDbBean.setQ_questionFileName(reportDbBeansVector.get(i).getQ_questionFileName());
				reportDbBean.setQ_solutionFileName(reportDbBeansVector.get(i).getQ_solutionFileName());
				reportDbBean.setQ_id(reportDbBeansVector.get(i).getQ_id());

				if (Constants.CustomTestFlag || test_title.contains("Custom")) {
					if (pdfList != null)
						reportDbBean.setPdfpath(pdfList.get(i));
					else
						reportDbBean.setPdfpath(reportDbBeansVector.get(i).getPdfpath());
				}

				unattemptReportVector.add(reportDbBean);
			} 
		}


		pdffilename=sectionPath;

		questionsArray=new String[unattemptReportVector.size()];
		solutionsArray=new String[unattemptReportVector.size()];

		pdffilenameArray = new String[unattemptReportVector.size()];
		pdffilenameArrayForSolutions = new String[unattemptReportVector.size()];

		for(int j=0;j<unattemptReportVector.size();j++)
		{
			questionsArray[j]=unattemptReportVector.get(j).getQ_questionFileName();
			solutionsArray[j]=unattemptReportVector.get(j).getQ_solutionFileName();
			pdffilenameArray[j]= pdffilename+"/"+questionsArray[j] ;
			pdffilenameArrayForSolutions[j] = pdffilename+"/"+solutionsArray[j];
		}
		
	}

}
