/*
 * Common base that gives every alarm-output presenter its view.
 */
package com.hikvision.hikconnect.liveview.alarmoutput

import com.videogo.app.BasePresenter

abstract class BaseAlarmOutputPresenter(protected val view: AlarmOutputContract.OutputView) : BasePresenter(), AlarmOutputContract.OutputPresenter
