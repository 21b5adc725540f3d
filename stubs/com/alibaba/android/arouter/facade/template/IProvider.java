package com.alibaba.android.arouter.facade.template;

public interface IProvider {
}
