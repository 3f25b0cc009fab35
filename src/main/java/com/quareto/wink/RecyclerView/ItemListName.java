package com.quareto.wink.RecyclerView;

public class ItemListName {
    private String id, status, name, rank;

    public ItemListName(String id, String status, String name, String rank) {
        this.id = id;
        this.status = status;
        this.name = name;
        this.rank = rank;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }
}
