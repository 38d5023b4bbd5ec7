package com.calrorix.android.core;

import android.content.Context;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.CalenderInfo;
import com.calrorix.android.data.SmsEntity;
import com.calrorix.android.message.MessageUtils;
import com.calrorix.android.common.update.AssetsVersionCompare;
import com.calrorix.android.smscard.CardBase;
import com.calrorix.sdk.TedSdk;
import com.calrorix.android.smsconfig.SmsConfig;
import com.calrorix.sdk.utils.TedAirportHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BubbleManager;
import unnamed.BubbleMatcher;
import unnamed.BubblePatchLoader;
import unnamed.CalendarCardProvider;
import unnamed.CardParser;
import unnamed.EmailBubbleMatcher;
import unnamed.KeywordBubbleParser;
import unnamed.NamedScheduledExecutor;
import unnamed.PhoneNumberBubbleParser;
import unnamed.QuickReplyBubbleMatcher;
import unnamed.SmsBubbleStableParser;
import unnamed.SmsCardIndexConfig;
import unnamed.SmsCardPatchParser;
import unnamed.SmsEntityCache;
import unnamed.StandaloneCardParser;
import unnamed.TimeReminderParser;
import unnamed.UpdatableParserBase;
import unnamed.UpdateFileWatcher;
import unnamed.UpdateManager2;
import unnamed.UrlBubbleRecognizer;

/**
 * The engine that a messaging app calls to read a message: the card from the card parsers, the
 * bubbles from the bubble matchers and the card's service bubbles, cached by message id.
 */
public class SmsParserEngine {

	private static volatile SmsParserEngine instance;

	private final NamedScheduledExecutor taskExecutor = new NamedScheduledExecutor("SmsParserEngine");
	private final List<CardParser> cardParsers = new ArrayList<CardParser>();
	private final List<BubbleMatcher> bubbleMatchers = new ArrayList<BubbleMatcher>();

	private SmsParserEngine(Context context) {
		// the update module first: the watcher drops the listeners registered before it starts
		UpdateManager2.init(context, TedSdk.getVersion());
		// isEnabled() of every matcher answers false: the engine runs them all the same
		bubbleMatchers.addAll(Arrays.asList(UrlBubbleRecognizer.getInstance(), EmailBubbleMatcher.getInstance(),
				PhoneNumberBubbleParser.getInstance(), KeywordBubbleParser.getInstance(),
				QuickReplyBubbleMatcher.getInstance()));
		// the rule parsers: their data is copied from the assets, and a download of new data empties the cache
		List<UpdatableParserBase> ruleParsers = Arrays.asList(SmsCardIndexConfig.createUpdater(), SmsCardPatchParser.createUpdater(),
				SmsBubbleStableParser.createUpdater(), BubblePatchLoader.createUpdater());
		for (UpdatableParserBase parser : ruleParsers) {
			parser.init(context);
			parser.setOnUpdateListener(() -> SmsEntityCache.getInstance().clearAll());
			UpdateFileWatcher.getInstance().register(parser);
		}
		cardParsers.addAll(0, Arrays.asList(SmsCardIndexConfig.createUpdater(), SmsCardPatchParser.createUpdater()));
		bubbleMatchers.addAll(Arrays.asList(SmsBubbleStableParser.createUpdater(), BubblePatchLoader.createUpdater()));
		SmsConfig.getInstance().init(context);
		TedAirportHelper.getInstance().init(context);
		// last: the standalone card when the standard rules give none
		cardParsers.add(StandaloneCardParser.getInstance(context));
		AssetsVersionCompare.updateVersion(context, AssetsVersionCompare.TYPE_YELLOW_BUBBLE);
	}

	public static SmsParserEngine getInstance(Context context) {
		if (instance == null) {
			synchronized (SmsParserEngine.class) {
				if (instance == null) {
					instance = new SmsParserEngine(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public NamedScheduledExecutor getTaskExecutor() {
		return taskExecutor;
	}

	/**
	 * Reads one message; a message already read comes from the cache.
	 *
	 * @param id      the message's id, the cache's key
	 * @param address the sender
	 * @param body    the text
	 */
	public SmsEntity parse(long id, String address, String body) {
		return parse(id, address, body, System.currentTimeMillis());
	}

	/**
	 * @param time the message's time, from which its dates are read (明天 is the day after it)
	 */
	public SmsEntity parse(long id, String address, String body, long time) {
		SmsEntity cached = SmsEntityCache.getInstance().get(id);
		if (cached != null) {
			return cached;
		}
		CardBase card = null;
		for (CardParser parser : cardParsers) {
			card = parser.parseCard(address, body);
			if (card != null) {
				card.setMessage(body);
				card.setSign(MessageUtils.getMessageSign(body));
				break;
			}
		}
		List<BubbleEntity> bubbles = new ArrayList<BubbleEntity>();
		for (BubbleMatcher matcher : bubbleMatchers) {
			List<BubbleEntity> found = matcher.match(body, address);
			if (found != null) {
				bubbles.addAll(found);
			}
		}
		bubbles.addAll(new TimeReminderParser(time).match(body, address));
		if (card != null) {
			bubbles.addAll(BubbleManager.getInstance().getBubbles(card));
			CalenderInfo calendar = new CalendarCardProvider().buildCalendarInfo(card);
			if (calendar != null) {
				bubbles.add(calendar.toBubbleEntity());
			}
		}
		SmsEntity entity = new SmsEntity(id, address, body, card, bubbles);
		SmsEntityCache.getInstance().cacheEntry(id, entity);
		return entity;
	}

	/**
	 * Told when a parser's data has been replaced.
	 */
	public interface OnUpdateListener {
		void onDataUpdated();
	}
}
