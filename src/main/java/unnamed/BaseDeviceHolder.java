/*
 * Base for device-detail rows. The constructor keeps the host and row view, binds the view with
 * ButterKnife, then calls refreshView, so refreshView runs before any subclass constructor body.
 * onDestroy clears the host and unbinds.
 */
package unnamed;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseDeviceHolder implements DeviceHolder
{
    protected View view;

    public DeviceDetailHost presenter;

    protected Unbinder unbinder;

    public BaseDeviceHolder(DeviceDetailHost host, View view)
    {
        presenter = host;
        this.view = view;
        // Views are bound before refreshView so subclasses can use their bound fields there.
        unbinder = ButterKnife.bind(this, view);
        refreshView();
    }

    @Override
    public final void onDestroy()
    {
        if (presenter != null)
        {
            presenter = null;
        }
        if (unbinder != null)
        {
            unbinder.unbind();
        }
    }
}
