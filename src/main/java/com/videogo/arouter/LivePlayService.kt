package com.videogo.arouter

import com.alibaba.android.arouter.facade.template.IProvider

//预览页相关方法, found by its path
interface LivePlayService : IProvider
