/*
 * Declares the presenter and view contracts for the main panel screen; the view side takes panel
 * info, loading and failure states, and list refresh requests.
 */
package com.hikvision.hikconnect.pyronix;

import com.videogo.pyronix.bean.PyronixInfo;

import unnamed.BaseContract;

public class PyronixMainContact {

  interface Presenter extends BaseContract.Presenter {

  }

  interface View2 extends BaseContract.View2 {

    void showPyronixInfo(PyronixInfo pyronixinfo);

    void showLoading();

    void showLoadingDialog();

    void showFailure(String string);

    void refreshList();
  }
}
