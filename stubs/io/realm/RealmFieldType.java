package io.realm;

public class RealmFieldType {
}
