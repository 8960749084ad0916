/*
 * Extends kiosk loading in KioskLoader by adding a fixed list of package names to the component
 * list before the base class adds its own components. Each name is handed unchanged to
 * addEnabledApp with Integer.MAX_VALUE as the second argument, whether or not it starts with "#".
 * How the prefix is interpreted is decided inside addEnabledApp. The list is rebuilt on every
 * call, and nothing here removes duplicates against components the base class adds.
 */
package app.compliance;

import app.files.AppDirectories;

import android.content.Context;

import app.dao.ManagedAppDao;
import app.policy.NetworkManager;
import app.policy.StoreApplicationManager;

import com.misalia.relution.model.policies.KioskConfigurationService;
import com.misalia.relution.model.entities.app.Component;

import java.util.ArrayList;

public class KioskWhitelistTask extends KioskLoader {

    /**
     * Passes every argument straight to KioskLoader; this subclass keeps no state of its own.
     */
    public KioskWhitelistTask(Context context, ManagedAppDao managedAppDao,
                              StoreApplicationManager applicationManager, AppDirectories directoriesProvider,
                              KioskConfigurationService kioskConfigurationService, NetworkManager networkMonitor,
                              boolean requestReboot, TaskListener taskListener) {
        super(context, managedAppDao, applicationManager, directoriesProvider, kioskConfigurationService, networkMonitor, requestReboot, taskListener);
    }

    @Override
    void addAllComponents(KioskConfigurationService kioskConfigurationService, ArrayList<Component> components) {

        // Local to each call, so edits to the list take effect on the next call and nothing
        // carries over between calls.
        ArrayList<String> whitelist = new ArrayList<>();
        // Entries take two forms, with a leading "#" and without. Both forms appear within the
        // same package family, for example "com.android.settings" beside
        // "#com.android.settings.intelligence", so the prefix is chosen per entry. Switching an
        // entry between forms only means adding or removing the "#".
        whitelist.add("#android");
        whitelist.add("#android.ext.services");
        whitelist.add("#com.allshare.chromcast.castapp");
        whitelist.add("com.amazon.venezia");
        whitelist.add("#com.android.backupconfirm");
        whitelist.add("#com.android.bips");
        whitelist.add("#com.android.bluetooth");
        whitelist.add("#com.android.bluetoothmidiservice");
        whitelist.add("#com.android.bookmarkprovider");
        // The com.android block mixes the forms: "com.android.calculator2", "com.android.camera2",
        // "com.android.chrome", "com.android.deskclock", "com.android.settings",
        // "com.android.tv.settings" and "com.android.vending" are plain, and the rest are
        // prefixed.
        whitelist.add("com.android.calculator2");
        whitelist.add("com.android.camera2");
        whitelist.add("#com.android.captiveportallogin");
        whitelist.add("#com.android.certinstaller");
        whitelist.add("com.android.chrome");
        whitelist.add("#com.android.companiondevicemanager");
        whitelist.add("#com.android.contacts");
        whitelist.add("#com.android.cts.ctsshim");
        whitelist.add("#com.android.cts.priv.ctsshim");
        whitelist.add("#com.android.defcontainer");
        whitelist.add("com.android.deskclock");
        whitelist.add("#com.android.documentsui");
        whitelist.add("#com.android.dreams.basic");
        whitelist.add("#com.android.dreams.phototable");
        whitelist.add("#com.android.dynsystem");
        whitelist.add("#com.android.egg");
        whitelist.add("#com.android.emergency");
        whitelist.add("#com.android.externalstorage");
        whitelist.add("#com.android.galaxy4");
        whitelist.add("#com.android.hotspot2.osulogin");
        whitelist.add("#com.android.htmlviewer");
        whitelist.add("#com.android.inputdevices");
        // Related variants are listed one by one, so a new sibling package needs its own entry; no
        // wildcard matching is done here.
        whitelist.add("#com.android.internal.display.cutout.emulation.corner");
        whitelist.add("#com.android.internal.display.cutout.emulation.double");
        whitelist.add("#com.android.internal.display.cutout.emulation.hole");
        whitelist.add("#com.android.internal.display.cutout.emulation.tall");
        whitelist.add("#com.android.internal.display.cutout.emulation.waterfall");
        whitelist.add("#com.android.internal.systemui.navbar.gestural");
        whitelist.add("#com.android.internal.systemui.navbar.gestural_extra_wide_back");
        whitelist.add("#com.android.internal.systemui.navbar.gestural_narrow_back");
        whitelist.add("#com.android.internal.systemui.navbar.gestural_wide_back");
        whitelist.add("#com.android.internal.systemui.navbar.threebutton");
        whitelist.add("#com.android.ist.tvlauncher");
        whitelist.add("#com.android.keychain");
        whitelist.add("#com.android.localtransport");
        whitelist.add("#com.android.location.fused");
        whitelist.add("#com.android.managedprovisioning");
        whitelist.add("#com.android.mms.service");
        whitelist.add("#com.android.modulemetadata");
        whitelist.add("#com.android.mtp");
        whitelist.add("#com.android.music");
        whitelist.add("#com.android.musicfx");
        whitelist.add("#com.android.networkstack.inprocess");
        whitelist.add("#com.android.networkstack.permissionconfig");
        whitelist.add("#com.android.networkstack.tethering.inprocess");
        whitelist.add("#com.android.networkstack.tethering.inprocess.rro");
        whitelist.add("#com.android.networkstack.tethering.rro");
        whitelist.add("#com.android.nfc");
        whitelist.add("#com.android.noisefield");
        whitelist.add("#com.android.packageinstaller");
        whitelist.add("#com.android.pacprocessor");
        whitelist.add("#com.android.permissioncontroller");
        whitelist.add("#com.android.phasebeam");
        whitelist.add("#com.android.phone");
        whitelist.add("#com.android.printspooler");
        whitelist.add("#com.android.providers.blockednumber");
        whitelist.add("#com.android.providers.calendar");
        whitelist.add("#com.android.providers.contacts");
        whitelist.add("#com.android.providers.downloads");
        whitelist.add("#com.android.providers.downloads.ui");
        whitelist.add("#com.android.providers.media");
        whitelist.add("#com.android.providers.media.module");
        whitelist.add("#com.android.providers.partnerbookmarks");
        whitelist.add("#com.android.providers.settings");
        whitelist.add("#com.android.providers.telephony");
        whitelist.add("#com.android.providers.tv");
        whitelist.add("#com.android.providers.userdictionary");
        whitelist.add("#com.android.provision");
        whitelist.add("#com.android.proxyhandler");
        whitelist.add("#com.android.se");
        whitelist.add("#com.android.server.telecom");
        whitelist.add("com.android.settings");
        whitelist.add("#com.android.settings.intelligence");
        whitelist.add("#com.android.sharedstoragebackup");
        whitelist.add("#com.android.shell");
        whitelist.add("#com.android.simappdialog");
        whitelist.add("#com.android.smspush");
        whitelist.add("#com.android.soundpicker");
        whitelist.add("#com.android.statementservice");
        whitelist.add("#com.android.storagemanager");
        whitelist.add("#com.android.systemui");
        // Every theme color, font, icon and icon pack entry uses the prefixed form.
        whitelist.add("#com.android.theme.color.black");
        whitelist.add("#com.android.theme.color.cinnamon");
        whitelist.add("#com.android.theme.color.green");
        whitelist.add("#com.android.theme.color.ocean");
        whitelist.add("#com.android.theme.color.orchid");
        whitelist.add("#com.android.theme.color.purple");
        whitelist.add("#com.android.theme.color.space");
        whitelist.add("#com.android.theme.font.notoserifsource");
        whitelist.add("#com.android.theme.icon_pack.circular.android");
        whitelist.add("#com.android.theme.icon_pack.circular.launcher");
        whitelist.add("#com.android.theme.icon_pack.circular.settings");
        whitelist.add("#com.android.theme.icon_pack.circular.systemui");
        whitelist.add("#com.android.theme.icon_pack.circular.themepicker");
        whitelist.add("#com.android.theme.icon_pack.filled.android");
        whitelist.add("#com.android.theme.icon_pack.filled.launcher");
        whitelist.add("#com.android.theme.icon_pack.filled.settings");
        whitelist.add("#com.android.theme.icon_pack.filled.systemui");
        whitelist.add("#com.android.theme.icon_pack.filled.themepicker");
        whitelist.add("#com.android.theme.icon_pack.rounded.android");
        whitelist.add("#com.android.theme.icon_pack.rounded.launcher");
        whitelist.add("#com.android.theme.icon_pack.rounded.settings");
        whitelist.add("#com.android.theme.icon_pack.rounded.systemui");
        whitelist.add("#com.android.theme.icon_pack.rounded.themepicker");
        whitelist.add("#com.android.theme.icon.pebble");
        whitelist.add("#com.android.theme.icon.roundedrect");
        whitelist.add("#com.android.theme.icon.squircle");
        whitelist.add("#com.android.theme.icon.taperedrect");
        whitelist.add("#com.android.theme.icon.teardrop");
        whitelist.add("#com.android.theme.icon.vessel");
        whitelist.add("#com.android.traceur");
        whitelist.add("#com.android.tv.quicksettings");
        whitelist.add("com.android.tv.settings");
        whitelist.add("com.android.vending");
        whitelist.add("#com.android.vpndialogs");
        whitelist.add("#com.android.wallpaper.holospiral");
        whitelist.add("#com.android.wallpaper.livepicker");
        whitelist.add("#com.android.wallpaperbackup");
        whitelist.add("#com.android.wallpapercropper");
        whitelist.add("#com.android.wallpaperpicker");
        whitelist.add("#com.android.wifi.resources");
        whitelist.add("#com.android.wifi.resources.rro");
        // From here the entries cover package prefixes outside com.android, grouped by their
        // leading prefix.
        whitelist.add("com.collabora.libreoffice");
        whitelist.add("com.collabora.libreoffice.snapshot");
        whitelist.add("com.donview.board");
        whitelist.add("com.ecloud.eairplay");
        whitelist.add("#com.ecloud.emedia");
        whitelist.add("com.ecloud.eshare.server");
        whitelist.add("#com.eshare.miracast");
        whitelist.add("#com.explorer");
        // Every com.google.android entry uses the prefixed form.
        whitelist.add("#com.google.android.apps.docs");
        whitelist.add("#com.google.android.apps.restore");
        whitelist.add("#com.google.android.boot.appsplashscreen");
        whitelist.add("#com.google.android.configupdater");
        whitelist.add("#com.google.android.ext.services");
        whitelist.add("#com.google.android.ext.shared");
        whitelist.add("#com.google.android.feedback");
        whitelist.add("#com.google.android.gms");
        whitelist.add("#com.google.android.gms.location.history");
        whitelist.add("#com.google.android.gmsintegration");
        whitelist.add("#com.google.android.googlequicksearchbox");
        whitelist.add("#com.google.android.gsf");
        whitelist.add("#com.google.android.ims");
        whitelist.add("#com.google.android.inputmethod.latin");
        whitelist.add("#com.google.android.onetimeinitializer");
        whitelist.add("#com.google.android.overlay.gmsconfig.common");
        whitelist.add("#com.google.android.overlay.gmsconfig.gsa");
        whitelist.add("#com.google.android.partnersetup");
        whitelist.add("#com.google.android.printservice.recommendation");
        whitelist.add("#com.google.android.projection.gearhead");
        whitelist.add("#com.google.android.syncadapters.calendar");
        whitelist.add("#com.google.android.syncadapters.contacts");
        whitelist.add("#com.google.android.tts");
        whitelist.add("#com.google.android.webview");
        whitelist.add("com.gsnathan.pdfviewer");
        // Every com.hisi and com.hisilicon entry uses the prefixed form.
        whitelist.add("#com.hisi.fbsample");
        whitelist.add("#com.hisilicon.android.hiRMService");
        whitelist.add("#com.hisilicon.android.music");
        whitelist.add("#com.hisilicon.android.videoplayer");
        whitelist.add("#com.hisilicon.higallery");
        whitelist.add("#com.hisilicon.launcher");
        whitelist.add("#com.hisilicon.tv.menu");
        whitelist.add("#com.hisilicon.tv.service");
        whitelist.add("#com.hisilicon.tvsetting");
        whitelist.add("#com.hisilicon.tvui");
        // The com.ist family mixes the forms: applock, filemanager, hardwavedetect, istsettings
        // and memoryclean are plain, and the others are prefixed.
        whitelist.add("#com.ist.app.theme");
        whitelist.add("com.ist.applock");
        whitelist.add("#com.ist.factory");
        whitelist.add("com.ist.filemanager");
        whitelist.add("com.ist.hardwavedetect");
        whitelist.add("#com.ist.iservice");
        whitelist.add("#com.ist.istproxy");
        whitelist.add("com.ist.istsettings");
        whitelist.add("#com.ist.istsystemui");
        whitelist.add("com.ist.memoryclean");
        whitelist.add("#com.ist.newui");
        whitelist.add("#com.ist.noandroid");
        whitelist.add("#com.ist.orientgraphics");
        whitelist.add("#com.ist.otaservice");
        whitelist.add("#com.ist.timerpicker");
        whitelist.add("#com.ist.ui");
        // Every com.mediatek entry uses the prefixed form.
        whitelist.add("#com.mediatek.AIAQDisplay");
        whitelist.add("#com.mediatek.autopair");
        whitelist.add("#com.mediatek.network");
        whitelist.add("#com.mediatek.tv.agent");
        whitelist.add("#com.mediatek.tv.factory");
        whitelist.add("#com.mediatek.tvinput");
        whitelist.add("#com.mediatek.tvinputservice.arbitratorservice");
        whitelist.add("#com.mediatek.wwtv.mediaplayer");
        whitelist.add("#com.mediatek.wwtv.setupwizard");
        whitelist.add("#com.mediatek.wwtv.tvcenter");
        // The final entries are mostly plain. "#dxidev.openhiddensettings" and
        // "#jp.co.omronsoft.openwnn" are the only prefixed ones in this stretch.
        whitelist.add("com.misalia.relution.heinekingmedia");
        whitelist.add("com.settings.istv811");
        whitelist.add("com.teamviewer.quicksupport.market");
        whitelist.add("com.wecoplay.wecoplay");
        whitelist.add("#dxidev.openhiddensettings");
        whitelist.add("#jp.co.omronsoft.openwnn");
        whitelist.add("org.documentfoundation.libreoffice");
        whitelist.add("org.mozilla.firefox");

        // The list holds 208 entries; the backing array grows once for all of them instead of
        // repeatedly inside the loop, without changing what is added.
        components.ensureCapacity(components.size() + whitelist.size());

        for (String packageName : whitelist) {
            // Every entry gets the same Integer.MAX_VALUE argument and is added in list order.
            addEnabledApp(components, Integer.MAX_VALUE, packageName);
        }

        // Called last, so the base class's components follow all whitelist entries in the list;
        // moving this call first would reverse that order.
        super.addAllComponents(kioskConfigurationService, components);
    }
}
