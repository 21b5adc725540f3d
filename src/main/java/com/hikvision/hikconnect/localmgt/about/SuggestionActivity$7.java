package com.hikvision.hikconnect.localmgt.about;

import com.videogo.restful.bean.req.Feedback;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.FeedbackReq;
import com.videogo.restful.model.other.FeedbackResp;

import unnamed.CloudFileClient;

/**
 * Sends the feedback off the main thread and reports 1 for a true response, 0 otherwise.
 */
final class SuggestionActivity$7 extends Thread {
	final SuggestionActivity activity;
	final Feedback feedback;

	SuggestionActivity$7(SuggestionActivity suggestionActivity, final Feedback localFeedback) {
		super();
		this.activity = suggestionActivity;
		this.feedback = localFeedback;
	}
	
	@Override
	public final void run() {
		try {
			CloudFileClient client = CloudFileClient.getInstance();
			Feedback localFeedback = feedback;
			Boolean isSuccess = (Boolean) client.restClient.request(
			    new FeedbackReq().buidParams(localFeedback),
			        "/feedback", new FeedbackResp());
			// A null or false response counts as failure, as does a network SDK exception below.
			if ((isSuccess != null) && isSuccess.booleanValue()) {
				activity.postResult(1);
				return;
			}
			activity.postResult(0);
		} catch (VideoGoNetSDKException e) {
			e.printStackTrace();
			activity.postResult(0);
		}
		}
	}
