package com.hik.stunclient;

public class StunClient {
}
