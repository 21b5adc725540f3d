package unnamed

interface DialogContract {
    interface Presenter : BaseContract.Presenter

    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun showMessage(message: String)
        /**
         * showMessage takes a non-null String; callers must supply text, never null.
         */
        fun dismiss()
    }
}
