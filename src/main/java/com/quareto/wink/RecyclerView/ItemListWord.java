package com.quareto.wink.RecyclerView;

public class ItemListWord {
    private String table, status, name;

    public ItemListWord(String table, String status, String name) {
        this.table = table;
        this.status = status;
        this.name = name;
    }

    public String getTable() {
        return table;
    }

    public String getName() {
        return name;
    }
}
