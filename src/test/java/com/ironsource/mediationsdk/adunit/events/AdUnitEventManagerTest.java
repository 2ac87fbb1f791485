/*
 * Tests AdUnitEventManager's adEvents reporter: each report call becomes one EventData in the
 * InterstitialEventsManager or RewardedVideoEventsManager singleton list. The ad unit picks the
 * list, while the ad unit, the source and the event type together pick the event id; calls without
 * an id add nothing. Params come from the provider, then the caller's arguments and extras, except
 * after release, when only the caller's params are sent. The provider records every type it is
 * asked for, so the tests can tell when params were gathered.
 */
package com.ironsource.mediationsdk.adunit.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.IronSource.AD_UNIT;
import com.ironsource.mediationsdk.adunit.events.AdUnitEventManager.EventSource;
import com.ironsource.mediationsdk.events.EventData;
import com.ironsource.mediationsdk.events.InterstitialEventsManager;
import com.ironsource.mediationsdk.events.RewardedVideoEventsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdUnitEventManagerTest {
  /**
   * Every event type the provider was asked about, in order.
   */
  private final List<EventType> asked = new ArrayList<>();
  /**
   * Returns placement "fromProvider" and sessionId "s1", so each test can see which provider value
   * survives.
   */
  private final EventParamsProvider provider = type -> {
    asked.add(type);
    Map<String, Object> p = new HashMap<>();
    p.put("placement", "fromProvider");
    p.put("sessionId", "s1");
    return p;
  };
  /**
   * The managers' own event lists, which outlive a test, hence the clearing before each test.
   */
  private final List<EventData> interstitial = InterstitialEventsManager.getInstance().events;
  private final List<EventData> rewarded = RewardedVideoEventsManager.getInstance().events;

  @Before
  public void clear() {
    interstitial.clear();
    rewarded.clear();
  }

  @Test
  public void showAdIsLoggedWithItsCodeParamsAndTime() throws Exception {
    long before = System.currentTimeMillis();
    // The caller's placement "home" replaces the provider's "fromProvider"; the timestamp is taken
    // during the call.
    new AdUnitEventManager(AD_UNIT.INTERSTITIAL, EventSource.MEDIATION, provider).adEvents.reportShowAd("home");
    assertEquals(1, interstitial.size());
    EventData e = interstitial.get(0);
    assertEquals(2100, e.getEventId());
    assertTrue(e.getTimeStamp() >= before && e.getTimeStamp() <= System.currentTimeMillis());
    assertEquals("home", e.getAdditionalData().getString("placement"));
    assertEquals("s1", e.getAdditionalData().getString("sessionId"));
    // The provider is asked exactly once, for SHOW_AD.
    assertEquals(List.of(EventType.SHOW_AD), asked);
  }

  @Test
  public void adUnitPicksManagerAndSourcePicksCode() {
    // The same opened event gets one id in the interstitial list and another in the rewarded list,
    // and the mediation show event gets a third, in call order.
    new AdUnitEventManager(AD_UNIT.INTERSTITIAL, EventSource.PROVIDER, provider).adEvents.reportAdOpened("p");
    new AdUnitEventManager(AD_UNIT.REWARDED_VIDEO, EventSource.PROVIDER, provider).adEvents.reportAdOpened("p");
    new AdUnitEventManager(AD_UNIT.REWARDED_VIDEO, EventSource.MEDIATION, provider).adEvents.reportShowAd("p");
    assertEquals(1, interstitial.size());
    assertEquals(2005, interstitial.get(0).getEventId());
    assertEquals(2, rewarded.size());
    assertEquals(1005, rewarded.get(0).getEventId());
    assertEquals(1100, rewarded.get(1).getEventId());
  }

  @Test
  public void eventsWithoutCodeAreDropped() {
    // -1 for this source, a type the interstitial table lacks, and offerwall.
    new AdUnitEventManager(AD_UNIT.INTERSTITIAL, EventSource.MEDIATION, provider).adEvents.reportAdOpened("p");
    new AdUnitEventManager(AD_UNIT.INTERSTITIAL, EventSource.PROVIDER, provider).adEvents.reportAdVisible("p");
    new AdUnitEventManager(AD_UNIT.OFFERWALL, EventSource.MEDIATION, provider).adEvents.reportShowAd("p");
    assertTrue(interstitial.isEmpty());
    assertTrue(rewarded.isEmpty());
    // Dropped events never reach the provider, so no params are gathered for them.
    assertTrue(asked.isEmpty());
  }

  @Test
  public void rewardKeepsCallerTimeAndDynamicUserIdWins() throws Exception {
    Map<String, Object> extra = new HashMap<>();
    extra.put("dynamicUserId", "fromExtra");
    extra.put("rewardName", "gems");
    new AdUnitEventManager(AD_UNIT.REWARDED_VIDEO, EventSource.PROVIDER, provider).adEvents
        .reportAdRewarded("place", "coins", 5, 1234L, "t1", 0, extra, "user");
    EventData e = rewarded.get(0);
    assertEquals(1010, e.getEventId());
    assertEquals(1234L, e.getTimeStamp());
    JSONObject data = e.getAdditionalData();
    assertEquals("user", data.getString("dynamicUserId"));
    assertEquals("gems", data.getString("rewardName"));
    assertEquals("place", data.getString("placement"));
    assertEquals("s1", data.getString("sessionId"));
    assertFalse(data.has("duration"));
  }

  @Test
  public void afterReleaseEventsGoOutWithOnlyCallerParams() throws Exception {
    AdUnitEventManager m = new AdUnitEventManager(AD_UNIT.INTERSTITIAL, EventSource.PROVIDER, provider);
    AdEventReporter reporter = m.adEvents;
    // The reporter is kept and used after release.
    m.release();
    reporter.reportShowAdFailed("p", 7, "none", null);
    reporter.reportSessionCapped();
    assertEquals(2, interstitial.size());
    JSONObject failed = interstitial.get(0).getAdditionalData();
    assertEquals(2203, interstitial.get(0).getEventId());
    // Only the caller's params, three entries including errorCode 7; the capped event carries
    // none, and the provider is never asked.
    assertEquals(3, failed.length());
    assertEquals(7, failed.getInt("errorCode"));
    assertEquals(2401, interstitial.get(1).getEventId());
    assertEquals(0, interstitial.get(1).getAdditionalData().length());
    assertTrue(asked.isEmpty());
  }
}
