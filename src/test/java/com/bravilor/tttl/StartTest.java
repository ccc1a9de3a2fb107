package com.bravilor.tttl;

import com.bravilor.tttl.screens.MainMenuScreen;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends GameTest {

    @Test
    public void theLauncherBringsTheGameThroughTheSplashToTheMainMenu() {
        start();

        assertTrue(screen() instanceof MainMenuScreen);
        find(Strings.getString("traditional"));
        find(Strings.getString("experimental"));
        find(Strings.getString("dailyRewards"));
        find(Strings.getString("leaderboards"));
    }
}
