package io.realm;

public class Realm {
}
