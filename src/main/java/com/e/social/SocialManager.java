package com.e.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.plugin.x.AdListenerBase;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.util.common.text.decode.ByteArrayDecoder;
import app.util.common.text.decode.StringDecoder;
import app.ads.sdk.wrapper.ActivityTracker;
import app.sdk.support.util.cache.Cache;
import app.config.asset.MainThreadDispatcher;
import app.core.reflect.hidden.util.Logger2;
import app.config.asset.EncryptedAssetLoader;
import app.bridge.ConfigListener;
import app.bridge.ResultCallback;
import app.bridge.SettingsStore;

public class SocialManager {
    private static final List<String> xmlValues = new ArrayList<String>() {
    };
    private List<AdListenerBase> agents = new ArrayList<>();
    private static SocialManager instance = null;
    private boolean initialized = false;
    private int defaultAgentType = 0;
    private volatile String wxAppid;
    private CopyOnWriteArrayList<ResultCallback> wxConfigCallbacks;

    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }

        return instance;
    }

    private void flushWxConfigCallbacks() {
        synchronized (SocialManager.class) {
            if (wxConfigCallbacks != null && wxConfigCallbacks.size() != 0) {
                for (final ResultCallback callback : wxConfigCallbacks) {
                    callback.onResult(wxAppid);
                    wxConfigCallbacks.remove(callback);
                }
                return;
            }
            Logger2.logWarn(
                    ByteArrayDecoder.decode(new byte[]{}, 193),
                    StringDecoder.keyOne(new byte[]{}, 25)
            );
        }
    }

    // Collects the agent class names listed in the configured entries.
    private void loadConfig(Context context) {
        Logger2.log(
                StringDecoder.keyOne(new byte[]{}, 162),
                StringDecoder.keyOne(new byte[]{}, 225));

        if (context == null) {
            return;
        }

        xmlValues.clear();
        try {
            String xmlPath = Cache.getDefault().getString(StringDecoder.keyOne(new byte[]{}, 244));

            Logger2.log(ByteArrayDecoder.decode(new byte[]{}, 206),
                    StringDecoder.keyOne(new byte[]{}, 244) + xmlPath);


            List<String> listEntries = EncryptedAssetLoader.loadEntries(context, xmlPath);

            Logger2.log(StringDecoder.keyOne(new byte[]{}, 228),
                    StringDecoder.keyOne(new byte[]{}, 120) + listEntries);


            if (listEntries == null || listEntries.size() == 0) {
                Logger2.log(StringDecoder.keyOne(new byte[]{}, 248),
                        ByteArrayDecoder.decode(new byte[]{}, 22));
                return;
            }
            for (String entryValue : listEntries) {

                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                ByteArrayInputStream byteStream = new ByteArrayInputStream(entryValue.getBytes());
                Document doc = dBuilder.parse(byteStream);
                Element itemElement = doc.getDocumentElement();

                if (itemElement != null) {

                    Logger2.log(StringDecoder.keyOne(new byte[]{}, 98),
                            StringDecoder.keyOne(new byte[]{}, 104));


                    Element prefElement = (Element) itemElement.getElementsByTagName(StringDecoder.keyOne(new byte[]{}, 96)).item(0);
                    if (prefElement != null) {
                        xmlValues.add(prefElement.getTextContent());

                        Logger2.log(StringDecoder.keyOne(new byte[]{}, 82),
                                ByteArrayDecoder.decode(new byte[]{}, 243) + prefElement.getTextContent());

                    }
                }
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } catch (ParserConfigurationException parserException) {
            parserException.printStackTrace();
        } catch (SAXException saxException) {
            saxException.printStackTrace();
        } catch (Throwable throwable) {
            Logger2.log(ByteArrayDecoder.decode(new byte[]{}, 56),
                    StringDecoder.keyOne(new byte[]{}, 81));
            throw throwable;
        }

        Logger2.log(ByteArrayDecoder.decode(new byte[]{}, 50),
                StringDecoder.keyOne(new byte[]{}, 237));

    }

    private void loadAgent(String agentClassName) {
        String message = StringDecoder.keyOne(new byte[]{}, 125) + agentClassName;
        Logger2.log(
                StringDecoder.keyOne(new byte[]{}, 78), message);
        if (agentClassName == null) {
            return;
        }


        ClassLoader agentClassLoader = getClass().getClassLoader();
        Class<?> rawClass = null;
        final AdListenerBase agentInstance;
        Class<AdListenerBase> baseClass = AdListenerBase.class;
        try {
            rawClass = agentClassLoader.loadClass(agentClassName);
            if (baseClass.isAssignableFrom(rawClass)) {
                agentInstance = (AdListenerBase) rawClass.newInstance();

                Logger2.log(ByteArrayDecoder.decode(new byte[]{}, 177),
                        ByteArrayDecoder.decode(new byte[]{}, 7));

                agentInstance.runOnMainThread(ActivityTracker.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {

                        String message = ByteArrayDecoder.decode(new byte[]{}, 233)

                                + agentClassName;
                        Logger2.log(StringDecoder.keyOne(new byte[]{}, 201),
                                message);

                        SocialManager.this.agents.add(agentInstance);
                    }
                });


            }
        } catch (Exception exception) {
        }

    }

    public void init() {

        synchronized (this) {
            if (initialized == false) {
                initialized = true;

                loadConfig(ActivityTracker.getInstance().getContext());
                for (String className : SocialManager.xmlValues) {
                    loadAgent(className);
                }
                defaultAgentType = 1;

                try {
                    InputStream inputStream = ActivityTracker.getInstance().getContext().getAssets().open(
                            StringDecoder.keyOne(new byte[]{}, 178)
                    );

                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    Document doc = dBuilder.parse(inputStream);
                    Element element = doc.getDocumentElement();
                    if (element != null) {
                        Element prefElement = (Element) element.getElementsByTagName(StringDecoder.keyOne(new byte[]{}, 186)).item(0);
                        if (prefElement != null) {
                            String defaultAgent = prefElement.getTextContent();


                            if (defaultAgent.equalsIgnoreCase(
                                    StringDecoder.keyOne(new byte[]{}, 255))
                                ){
                                defaultAgentType = 1;
                            }

                            else if (defaultAgent.equalsIgnoreCase(
                                    ByteArrayDecoder.decode(new byte[]{}, 8))
                            ){
                                    defaultAgentType = 2;
                            }

                            else if (defaultAgent.equalsIgnoreCase
                                    (
                                            ByteArrayDecoder.decode(new byte[]{}, 40))
                            ){
                                defaultAgentType = 3;
                            }

                            else if (defaultAgent.equalsIgnoreCase(
                                    StringDecoder.keyOne(new byte[]{}, 203))
                                ){
                                defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception exception) {

                }
            }
        }
    }

    public void launchPage(int id, String androidLocation, String iOSLocation) {
        if (id == 3) {
            try {
                ActivityTracker.getInstance().getContext().
                        getPackageManager().
                        getPackageInfo(
                                ByteArrayDecoder.decode(new byte[]{}, 230),
                                0

                        );
                Uri uri = Uri.parse(StringDecoder.keyOne(new byte[]{}, 250)
                        + androidLocation);
                ActivityTracker.getInstance().getContext().startActivity(new Intent(
                        StringDecoder.keyOne(new byte[]{}, 15),
                        uri));
            } catch (Exception e) {
                // Fallback link when the package is missing or the first link fails
                Uri uri = Uri.parse(ByteArrayDecoder.decode(new byte[]{}, 90)
                        + iOSLocation);

                ActivityTracker.getInstance().getContext().startActivity(new Intent(
                        ByteArrayDecoder.decode(new byte[]{}, 246),
                        uri));
            }
        }
    }

    public void invite(final HashMap<String, String> configs) {
        MainThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (configs != null && configs.get(StringDecoder.keyOne(new byte[]{}, 16)) != null) {
                    int socialType =
                            Integer.parseInt(configs.get(
                                    StringDecoder.keyOne(new byte[]{}, 228)));
                    AdListenerBase agentInstance = SocialManager.getInstance().getAgent(socialType);
                    if (agentInstance != null) {
                        agentInstance.openAdWithExtras(configs, new ConfigListener() {
                            @Override
                            public void onConfig(SettingsStore configs) {

                            }
                        });
                    }
                }

            }
        });
    }

    public Boolean inviteEnable(final HashMap<String, String> configs) {
        if (configs != null && configs.get(StringDecoder.keyOne(new byte[]{}, 126)) != null) {
            int socialType = Integer.parseInt(configs.get(ByteArrayDecoder.decode(new byte[]{}, 233)));
            AdListenerBase agentInstance = SocialManager.getInstance().getAgent(socialType);
            if (agentInstance != null) {
                return agentInstance.isPreloadEnabled();
            }
        }

        return false;
    }


    public void share(final HashMap<String, String> configs) {
        MainThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (configs != null && configs.get(ByteArrayDecoder.decode(new byte[]{}, 122)) != null) {
                    int socialType =
                            Integer.parseInt(configs.get(
                                    StringDecoder.keyOne(new byte[]{}, 231)));
                    AdListenerBase agentInstance = SocialManager.getInstance().getAgent(socialType);
                    if (agentInstance != null) {
                        agentInstance.requestAd(configs, new ConfigListener() {
                            @Override
                            public void onConfig(SettingsStore configs) {
                                if (configs != null) {
                                    configs.getSetting();
                                    throw null;
                                }
                            }
                        });
                    }
                }

            }
        });
    }


    public void setWxAppid(String appid) {
        wxAppid = appid;
        flushWxConfigCallbacks();
    }

    public void registerWxConfigCallback(ResultCallback callback) {
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(wxAppid)) {
            callback.onResult(wxAppid);
            return;
        }
        wxConfigCallbacks.add(callback);
    }

    public void login(final int socialType) {
        MainThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                AdListenerBase agentInstance = SocialManager.getInstance().getAgent(socialType);
                if (agentInstance != null) {
                    agentInstance.preloadAd(new ConfigListener() {
                        @Override
                        public void onConfig(SettingsStore configs) {
                            HashMap<String, String> requestValues = new HashMap<>();
                            configs.loadSettings(requestValues);
                            throw null;
                        }
                    });

                }

            }
        });
    }

    public void login(final int socialType, final ConfigListener listener) {
        MainThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                AdListenerBase agentInstance = SocialManager.getInstance().getAgent(socialType);
                if (agentInstance != null) {
                    agentInstance.preloadAd(listener);
                } else {
                    listener.onConfig(null);
                }
            }
        });
    }

    public void login(final int socialType, final int loginType) {
        MainThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                AdListenerBase agentInstance = SocialManager.getInstance().getAgent(socialType);
                if (agentInstance != null) {
                    agentInstance.onAdEvent(loginType, new ConfigListener() {
                        @Override
                        public void onConfig(SettingsStore configs) {
                            HashMap<String, String> requestValues = new HashMap<>();
                            configs.loadSettings(requestValues);
                            throw null;
                        }
                    });
                }

            }
        });
    }

    public void logout(final int socialType) {
        MainThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                AdListenerBase agentInstance = SocialManager.getInstance().getAgent(socialType);
                if (agentInstance != null) {
                    agentInstance.destroyAd();
                }

            }
        });
    }

    public void updateUserInfo(final int socialType, final ConfigListener listener) {
        MainThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                AdListenerBase agentInstance = SocialManager.getInstance().getAgent(socialType);
                if (agentInstance != null) {
                    agentInstance.onAdLoaded(listener);
                } else {
                    listener.onConfig(null);
                }

            }
        });
    }

    public void updateUserInfo(final int socialType, final int subType) {
        MainThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                AdListenerBase agentInstance = SocialManager.getInstance().getAgent(socialType);
                if (agentInstance != null) {
                    if (subType == 0) {
                        agentInstance.onAdLoaded(new ConfigListener() {
                            @Override
                            public void onConfig(SettingsStore configs) {
                                HashMap<String, String> requestValues = new HashMap<>();
                                configs.loadSettings(requestValues);
                                throw null;
                            }
                        });
                    } else {
                        agentInstance.showAd(new ConfigListener() {
                            @Override
                            public void onConfig(SettingsStore configs) {
                                HashMap<String, String> requestValues = new HashMap<>();
                                configs.loadSettings(requestValues);
                                throw null;
                            }
                        }, subType);
                    }
                }

            }
        });
    }


    public void openApplication(final int socialType) {
        MainThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                AdListenerBase agentInstance = SocialManager.getInstance().getAgent(socialType);
                if (agentInstance != null) {
                    agentInstance.releaseResources();
                }

            }
        });
    }

    public void openWxCustomer(final String customerId, final String token, final ConfigListener listener) {
        MainThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                AdListenerBase agentInstance = SocialManager.getInstance().getAgent(1);
                if (agentInstance != null) {
                    agentInstance.saveConfig(customerId, token, listener);
                } else {
                    listener.onConfig(null);
                }

            }
        });
    }

    public void activityonStart(Activity activity) {
        for (final AdListenerBase agent : agents) {
            agent.onActivityDestroyed(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (final AdListenerBase agent : agents) {
            agent.onActivityStarted(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (final AdListenerBase agent : agents) {
            agent.onActivityReady(activity);
        }
    }

    public void activityOnStop(Activity activity) {
        for (final AdListenerBase agent : agents) {
            agent.onActivityResumed(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (final AdListenerBase agent : agents) {
            agent.onActivityCreated(activity, outState);
        }
    }

    public void activityOnPause(Activity activity) {
        for (final AdListenerBase agent : agents) {
            agent.onActivityRestarted(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (final AdListenerBase agent : agents) {
            agent.onActivityPaused(activity);
        }
    }

    public void activityOnCreate(Activity activity) {
        init();
        for (final AdListenerBase agent : agents) {
            agent.onActivityStopped(activity);
        }
    }

    public void activityOnActivityResult(Activity activity, int result, int statCode, Intent intent) {
        for (final AdListenerBase agent : agents) {
            agent.onActivityResult(activity, result, statCode, intent);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (final AdListenerBase agent : agents) {
            agent.onConfigChanged(activity, newConfig);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (final AdListenerBase agent : agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void askPeopleForSomething(int requestCode, final String[] permissions, final String title, final String data, final int socialType) {
        final AdListenerBase agentInstance = SocialManager.getInstance().getAgent(socialType);

        if (agentInstance != null) {
            agentInstance.requestPermissions(requestCode, permissions, title, data, new ConfigListener() {
                @Override
                public void onConfig(SettingsStore configs) {
                    HashMap<String, String> requestValues = new HashMap<>();
                    configs.loadSettings(requestValues);
                    throw null;
                }
            });

        }
    }

    public void setUserInfo(int socialType, HashMap<String, String> extras) {
        AdListenerBase agent = SocialManager.getInstance().getAgent(socialType);
        if (agent != null) {
            agent.setExtras(extras);
        }
    }

    public boolean isInited(int socialType) {
        AdListenerBase agent = SocialManager.getInstance().getAgent(socialType);
        if (agent != null) {
            return agent.isInitialized();
        }
        return false;
    }

    public boolean isLogined(int socialType) {
        AdListenerBase agent = SocialManager.getInstance().getAgent(socialType);
        if (agent != null) {
            return agent.isAdReady();
        }
        return false;
    }

    public boolean isSupportSocialAgent(int socialType) {
        AdListenerBase agent = SocialManager.getInstance().getAgent(socialType);
        if (agent != null) {
            return agent.isAdShowing();
        }
        return false;
    }


    public AdListenerBase getDefaultAgent() {
        return getAgent(defaultAgentType);
    }

    public AdListenerBase getAgent(int socialType) {
        for (AdListenerBase agent : agents) {
            if (agent.getAdType() == socialType) {
                return agent;
            }
        }

        return null;
    }


    public void launchMiniProgram(int socialType, String userName, String param) {
        AdListenerBase agent = SocialManager.getInstance().getAgent(socialType);
        if (agent != null) {
            agent.reportEvent(userName, param);
        }

    }

    public HashMap<String, String> getLoginResult(int socialType) {
        AdListenerBase agent = SocialManager.getInstance().getAgent(socialType);
        if (agent != null) {
            SettingsStore configs = agent.getAdConfig();
            if (configs != null) {
                HashMap<String, String> requestValues = new HashMap<>();
                configs.loadSettings(requestValues);
                throw null;
            }
        }
        return null;
    }

    public HashMap<String, String> getUserInfo(int socialType) {
        AdListenerBase agent = SocialManager.getInstance().getAgent(socialType);
        if (agent != null) {
            SettingsStore configs = agent.getAdRequest();
            if (configs != null) {
                HashMap<String, String> requestValues = new HashMap<>();
                configs.loadSettings(requestValues);
                throw null;
            }
        }
        return null;
    }

}
