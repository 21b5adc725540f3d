package com.ez.stream;

public class InitParam {
}
