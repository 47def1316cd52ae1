package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the data service's event: its kind, its values by name and its items. */
public class EventBean {
    private final String kind;
    private final Map<String, String> values = new LinkedHashMap<>();
    private List<ItemBean> items;

    public EventBean(String kind) {
        this.kind = kind;
    }

    public EventBean put(String name, String value) {
        if (value != null) {
            values.put(name, value);
        }
        return this;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return kind + values + (items == null ? "" : " items=" + items.size());
    }
}
