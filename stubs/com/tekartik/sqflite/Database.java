// Stand-in for sqflite's Database (Flutter plugin, not served).
package com.tekartik.sqflite;

import java.util.ArrayList;
import java.util.List;

public class Database {
    public final List<Object> operationQueue = new ArrayList<>();
    public Integer currentTransactionId;
}
