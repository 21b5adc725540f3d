package io.realm.exceptions;

public class RealmException {
}
