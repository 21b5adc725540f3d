package unnamed;

import com.videogo.restful.bean.resp.AreaItem;

import java.util.List;

/**
 * Choosing the area (country) of the account: the list of areas and the error of saving the
 * choice.
 */
public class AreaSelectContract {
    public interface View extends BaseContract.View2 {
        void showAreaList(List<AreaItem> list);

        void showError(int errorCode);
    }

    public interface Presenter extends BaseContract.Presenter {
    }
}
