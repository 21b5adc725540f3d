package com.ez.stream;

public class EZStreamClientManager {
}
