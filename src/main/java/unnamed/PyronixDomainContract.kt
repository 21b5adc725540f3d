package unnamed

/**
 * Adding an alarm panel by its domain; view and presenter add nothing to the base contract.
 */
interface PyronixDomainContract {
    interface LocalSearchView<T> : BaseContract.View2<T>

    interface LocalSearchPresenter : BaseContract.Presenter
}
