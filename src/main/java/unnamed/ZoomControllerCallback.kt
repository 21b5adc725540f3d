package unnamed

interface ZoomControllerCallback : ComponentCallback {

    fun onZoomStart()

    fun onZoomEnd()

    /**
     * ZoomController calls this before it stores zoomValue.
     */
    fun onZoomChanged(zoomValue: Float)

    /**
     * @param zoomValue 缩放值
     * @param oldScale 原始水平中心点
     * @param newScale 原始垂直中心点
     */
    fun onZoomMoved(zoomValue: Float, oldScale: Float, newScale: Float)

    fun onZoomReset()
}
