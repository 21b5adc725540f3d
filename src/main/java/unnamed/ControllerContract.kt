package unnamed

import unnamed.BaseContract.Presenter
import unnamed.BaseContract.View2

/**
 * Contract between a view that refreshes and a presenter that loads a camera's quality.
 */
interface ControllerContract {
  interface ContractView : View2<ContractPresenter> {
    fun refresh()
  }

  interface ContractPresenter : Presenter {
    fun loadQuality(camera: CameraInfoHolder)
  }
}
