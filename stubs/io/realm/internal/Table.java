package io.realm.internal;

public class Table {
}
