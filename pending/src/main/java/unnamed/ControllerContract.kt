package unnamed

import unnamed.BaseContract.Presenter
import unnamed.BaseContract.View2

/**
 * Contract between a view that refreshes and a presenter given the camera.
 */
interface ControllerContract {
  interface ContractView : View2<ContractPresenter> {
    fun refresh()
  }

  interface ContractPresenter : Presenter {
    fun setCamera(cameraInfo: CameraInfoHolder)
  }
}
