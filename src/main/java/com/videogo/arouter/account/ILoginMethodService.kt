/*
 * An empty provider contract that adds no methods beyond what IProvider itself declares.
 */
package com.videogo.arouter.account

import com.alibaba.android.arouter.facade.template.IProvider

interface ILoginMethodService : IProvider
