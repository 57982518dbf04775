package com.norrovex.base.entity;

import api.live.ProgramOuterClass;

import com.app.live.utils.RemoteConfigManager;

import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;

/**
 * One program of the time-shift strip: its times (epoch seconds, as in the guide), its title, and
 * the replay gate it falls under for its channel: a member-only replay or a replay that needs login.
 */
public class ContentEntity {
    public long startTime;
    public long endTime;
    public String title;
    public ProgramOuterClass.Program program;
    public boolean vip;
    public boolean login;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ProgramOuterClass.Program getProgram() {
        return program;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isLogin() {
        return login;
    }

    public void setProgram(ProgramOuterClass.Program program, String pid, boolean isSingle) {
        this.program = program;
        reInitState(pid, isSingle);
    }

    /**
     * Reads the gate from the program's place in the guide, as the program panel does: an older
     * replay (state 1) is for members while the VIP switch is on, a recent replay (state -1), or an
     * older one with the VIP switch off, needs login while the login switch is on. Level-one
     * channels, airing and coming programs pass both.
     */
    public void reInitState(String pid, boolean isSingle) {
        int state = ProgramRepository.getInstance().getProximityState(program, pid);
        RemoteConfigManager config = RemoteConfigManager.getInstance();
        vip = !isSingle && state == 1 && config.openVip;
        login = !isSingle && config.openLogin && (state < 0 || state == 1 && !config.openVip);
    }
}
