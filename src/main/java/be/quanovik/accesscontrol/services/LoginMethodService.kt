/*
 * Registers a router-discoverable ILoginMethodService whose init receives a context and does
 * nothing with it.
 */
package be.quanovik.accesscontrol.services

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.videogo.arouter.account.ILoginMethodService

@Route(path = "/niko/func/login")
class LoginMethodService : ILoginMethodService {
    override fun init(context: Context) {}
}
