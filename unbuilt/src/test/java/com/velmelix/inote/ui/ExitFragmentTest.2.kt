// Tests of ExitFragmentTest held back until their destinations are in the build: SyncFragment, ThemesFragment, SettingFragment and RemoveAdFragment (settings). They go back into that class as they are.

    @Test
    fun rowsOpenBackupThemesAndSettings() {
        AppFlags.setAdsOn(true)
        openFolders()
        listOf(
            R.id.rlSync to R.id.syncFragment,
            R.id.rl_go_pin to R.id.themesFragment,
            R.id.rl_go_st to R.id.settingFragment
        ).forEach { (row, screen) ->
            click(row)
            assertEquals(screen, destination())
            host().navController.popBackStack()
            idle(500)
        }
        assertEquals(false, AppFlags.isAdsOn())
    }

    @Test
    fun removeAdsRowOpensTheOfferWhenUnpaid() {
        openFolders()
        click(R.id.rl_rate_pro)
        assertEquals(R.id.removeAdFragment, destination())
    }

