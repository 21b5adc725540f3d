package io.realm;

public class ProxyState {
}
