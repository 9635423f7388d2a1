package com.iflytek.medicalassistant.operation.bean;

import java.util.List;

/**
 * A department's operating rooms for a day: code and name of the department, and its rooms
 * (a room whose code is the department's own holds operations not yet given a room).
 */
public class OperaRoomInfo {
    private String code;
    private String name;
    private List<RoomListBean> roomList;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<RoomListBean> getRoomList() {
        return roomList;
    }

    public static class RoomListBean {
        private String room;
        private String flag;
        private List<OperaChildInfo> patOpera;

        public String getRoom() {
            return room;
        }

        public String getFlag() {
            return flag;
        }

        public List<OperaChildInfo> getPatOpera() {
            return patOpera;
        }
    }
}
