/*
 * Wraps a list of InvitePeople records; the list stays null until set and is returned as held.
 */
package io.virtualapp.bean;

import io.virtualapp.base.net.BaseBean;

import java.util.List;

public class InvitePeopleList extends BaseBean {
    List<InvitePeople> list;

    public List<InvitePeople> getList() {
        return list;
    }

    public void setList(List<InvitePeople> list) {
        this.list = list;
    }
}
