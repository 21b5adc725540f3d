/*
 * Request bean for user feedback, holding a session string, a type and the content text, each set
 * through its own setter with no validation; no getters are declared.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * A user's feedback.
 */
public class Feedback extends BaseInfo {
    private String session;
    private String feedbackType;
    private String feedbackContent;

    public void setSession(String session) {
        this.session = session;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }
}
