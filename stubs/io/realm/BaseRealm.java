package io.realm;

public class BaseRealm {
}
