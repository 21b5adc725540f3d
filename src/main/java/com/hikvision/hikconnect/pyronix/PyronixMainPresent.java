/*
 * Drives the main panel screen by passing requests to the shared PyroClientHelper and turning the
 * numbered messages it posts back to a Handler into view updates. loadPyronixInfo shows loading
 * and hands handler to connect. Message 0 then fills the local area list, shows the panel and
 * starts output timers. Messages 2 to 5 edit the status and version of the area named in arg1
 * before asking the view to redraw. Because areas is only filled by message 0, area messages that
 * arrive earlier match nothing and change no data.
 */
package com.hikvision.hikconnect.pyronix;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hikvision.hikconnect.R;
import com.videogo.app.BasePresenter;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import unnamed.PyroClientHelper;

public class PyronixMainPresent extends BasePresenter implements PyronixMainContact.Presenter {

  private Context context;
  private PyronixMainContact.View2 view;
  private final String disarmedStatus = "Disarmed";
  private final String armedStatus = "Armed";
  private final String noneStatus = "None";
  PyroClientHelper manager;
  String deviceId;
  /**
   * Holds the same area objects as the panel info's list, so edits made here change those objects
   * too.
   */
  List<PyroAreaBean> areas = new ArrayList();

  public PyronixMainPresent(PyronixMainContact.View2 view2, Context context, String deviceSn) {
    this.manager = PyroClientHelper.getInstance();
    this.context = context;
    this.view = view2;
    this.deviceId = deviceSn;
  }

  public void loadPyronixInfo(String serial, String username, String password) {
    // Loading is shown before connecting. Exceptions thrown by connect itself are printed and
    // reported to the view; later results arrive through handler.
    view.showLoading();
    try {
      manager.connect(context, serial, username, password, handler);
    } catch (UnsupportedEncodingException | JSONException | URISyntaxException XE) {
      XE.printStackTrace();
      view.showFailure(XE.getMessage());
    }
  }

  /**
   * Shows the dialog before forwarding the area and code to bypassInput.
   */
  public void armArea(String deviceId, int areaId, int code) {
    this.view.showLoadingDialog();
    this.manager.bypassInput(deviceId, areaId, code);
  }

  // Messages posted by the panel client for the handler given to connect()
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0: {
          // Reads the panel for the id given to the constructor, not the serial passed to
          // loadPyronixInfo.
          PyronixInfo info = manager.getPanelInfo(deviceId);
          areas.clear();
          areas.addAll(info.areaList);
          view.showPyronixInfo(info);
          List<PyroOutputInfo> outputList = info.outputList;
          // Example: an output with status 1, timerEnabled 1 and timerDuration 30 gets
          // startOutputTimer(deviceId, id, 30) and remainingTime 30; any other combination is left
          // as it is.
          for (PyroOutputInfo outputInfo : outputList) {
            if (outputInfo.status == 1 && outputInfo.timerEnabled == 1) {
              setOutputState(outputInfo.outputId, outputInfo.timerDuration);
              outputInfo.remainingTime = outputInfo.timerDuration;
            }
          }
        }
        break;
        case 1: {
          // Failure messages carry the reason text in obj.
          String failReason = (String) msg.obj;
          view.showFailure(failReason);
        }
        break;
        case 2: {
          int areaId = msg.arg1;
          for (PyroAreaBean areaBean : areas) {
            int id = areaBean.areaId;
            if (id == areaId) {
              areaBean.status = "Armed";
              areaBean.version = 1;
            }
          }
          view.refreshList();
        }
        break;
        // Resets version to 0 for the matching area and shows a failure toast, leaving status
        // unchanged; case 5 does the same with version 1.
        case 3: {
          int areaId = msg.arg1;
          for (PyroAreaBean areaBean : areas) {
            int id = areaBean.areaId;
            if (id == areaId) {
              areaBean.version = 0;
            }
          }
          view.refreshList();
          Utils.showToast(context, R.string.operational_fail);
        }
        break;
        case 4: {
          int areaId = msg.arg1;
          for (PyroAreaBean areaBean : areas) {
            int id = areaBean.areaId;
            if (id == areaId) {
              areaBean.status = "Disarmed";
              areaBean.version = 0;
            }
          }
          view.refreshList();
        }
        break;
        case 5: {
          int areaId = msg.arg1;
          for (PyroAreaBean areaBean : areas) {
            int id = areaBean.areaId;
            if (id == areaId) {
              areaBean.version = 1;
            }
          }
          view.refreshList();
          Utils.showToast(context, R.string.operational_fail);
        }
        break;
        default:
          break;
      }
    }
  };

  public PyronixInfo getPyronixInfo(String deviceId) {
    return this.manager.getPanelInfo(deviceId);
  }

  public void disarmArea(String deviceSerial, int outputId, int ouputCode) {
    this.manager.setOutput(deviceSerial, outputId, ouputCode);
  }

  /**
   * The second argument goes to startOutputTimer as it is, so message 0 passes a timer duration
   * here.
   */
  public void setOutputState(int outputId, int outputCode) {
    this.manager.startOutputTimer(deviceId, outputId, outputCode);
  }
}
