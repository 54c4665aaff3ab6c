/*
 * Declares a Database implementation with no members of its own.
 */
package app.tasks;

import sqlite.Database;

public final class TransactionHelper implements Database {
}
