/*
 * Binds and unbinds the single progress bar of RetrieveSuccessWelcomeActivity in the ButterKnife
 * pattern: the constructor fills mWaitingBar from the loading_progress view, and unbind nulls it.
 */
package com.hikvision.hikconnect.pre.password;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class RetrieveSuccessWelcomeActivity_ViewBinding
    implements Unbinder
{

    private RetrieveSuccessWelcomeActivity target;

    public RetrieveSuccessWelcomeActivity_ViewBinding(RetrieveSuccessWelcomeActivity retrievesuccesswelcomeactivity, View view)
    {
        target = retrievesuccesswelcomeactivity;
        retrievesuccesswelcomeactivity.mWaitingBar = ViewFinder.findRequiredViewAsType(view, R.id.loading_progress, "field 'mWaitingBar'", ProgressBar.class);
    }

    @Override
    public void unbind()
    {
        RetrieveSuccessWelcomeActivity retrievesuccesswelcomeactivity = target;
        if(retrievesuccesswelcomeactivity == null)
        {
            // Calling unbind twice throws, because the first call clears target.
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            target = null;
            retrievesuccesswelcomeactivity.mWaitingBar = null;
            return;
        }
    }
}
