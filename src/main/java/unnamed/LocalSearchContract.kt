/*
 * Pairs a view and a presenter that add nothing, with the view's type argument nullable.
 */
package unnamed

interface LocalSearchContract {
    interface LocalSearchView<T> : BaseContract.View2<T?> {}
    interface LocalSearchPresenter : BaseContract.Presenter {}
}
