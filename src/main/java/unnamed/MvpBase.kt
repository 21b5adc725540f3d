package unnamed

/**
 * Base of the MVP screens that name a presenter type of their own.
 */
interface MvpBase {
    interface IPresenter : BaseContract.Presenter
}
