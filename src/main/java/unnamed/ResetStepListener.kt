package unnamed

/**
 * Told when the user has done a step of the device reset guide and wants the next one.
 */
interface ResetStepListener {
    fun onNextStep()
}
