/*
 * Pairs a view and a presenter that add no methods to the base contract.
 */
package unnamed

interface EmptyContract {
    interface EmptyContractView<T> : BaseContract.View2<T> {
    }

    interface EmptyContractPresenter : BaseContract.Presenter {
    }
}
