package com.zaldemex.talkie.DB.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zaldemex.talkie.DB.TalkieOpenHelper;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.GroupMsgHistoryEntity;
import com.zaldemex.talkie.DB.entity.RecentGroupEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * One round trip per stored kind through the greenDAO DAOs of the talk database (in memory).
 */
@RunWith(RobolectricTestRunner.class)
public class TalkieDaoTest {

    private TalkieOpenHelper helper;
    private DaoSession session;

    @Before
    public void open() {
        helper = new TalkieOpenHelper(RuntimeEnvironment.getApplication(), null);
        session = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
    }

    @After
    public void close() {
        helper.close();
    }

    private static GroupMemberEntity member(long id, long userId, boolean removed) {
        return new GroupMemberEntity(null, 10L, "500", userId, String.valueOf(userId + 1000), "nick" + id,
                null, "NICK", null, "a.png", "138", id, 0, removed);
    }

    @Test
    public void groupAndItsMembers() {
        GroupEntity group = new GroupEntity(10L, "500", "Team", "TEAM", null, GroupEntity.TYPE_PUBLIC_CH,
                "g.png", 1, 77L, 2, 123456L, GroupEntity.JOIN_MODE_OPEN, 3L, false);
        session.getGroupEntityDao().insertOrReplace(group);
        session.getGroupMemberEntityDao().insertOrReplaceInTx(member(1, 1L, false), member(2, 2L, true));

        GroupEntity loaded = session.getGroupEntityDao().queryBuilder()
                .where(GroupEntityDao.Properties.ThirdGid.eq("500")).unique();
        assertNotNull(loaded);
        assertEquals(Long.valueOf(10L), loaded.getGroupId());
        assertEquals("Team", loaded.getGroupName());
        assertEquals(GroupEntity.TYPE_PUBLIC_CH, loaded.getGroupType());
        assertEquals(1, loaded.getLocked());
        assertEquals(77L, loaded.getOwner());
        assertEquals(123456L, loaded.getCreateTime());
        assertEquals(GroupEntity.JOIN_MODE_OPEN, loaded.getJoinMode());
        assertEquals(3L, loaded.getCategoryId());
        assertFalse(loaded.getIsSelfBeRemoved());

        // to-many through the session the DAO attached: the removed member is filtered out
        List<GroupMemberEntity> members = loaded.getMemberInfos();
        assertEquals(1, members.size());
        assertEquals("1001", members.get(0).getThirdUid());
        assertEquals("nick1", members.get(0).getNickname());
        assertEquals(Long.valueOf(1L), members.get(0).getUserId());

        List<GroupMemberEntity> removed = session.getGroupMemberEntityDao().queryBuilder()
                .where(GroupMemberEntityDao.Properties.IsBeRemoved.eq(true)).list();
        assertEquals(1, removed.size());
        assertEquals(2L, removed.get(0).getJoinTime());
    }

    @Test
    public void recentGroupResolvesItsGroup() {
        session.getGroupEntityDao().insert(new GroupEntity(20L, "600", "Ops", "OPS", null, 1,
                null, 0, 1L, 2, 1L, 0, 0L, false));
        RecentGroupEntity recent = new RecentGroupEntity(null, 20L, "600", 5L, "hello", 999L, 4);
        long id = session.getRecentGroupEntityDao().insert(recent);

        RecentGroupEntity loaded = session.getRecentGroupEntityDao().load(id);
        assertEquals("hello", loaded.getLastMsgContent());
        assertEquals(999L, loaded.getLastUpdateTime());
        assertEquals(4, loaded.getUnReadCount());
        assertEquals(Long.valueOf(5L), loaded.getLastMsgUserId());
        assertEquals("Ops", loaded.getGroupEntity().getGroupName());
    }

    @Test
    public void userFriendFlag() {
        session.getUserEntityDao().insertOrReplaceInTx(
                new UserEntity(null, 1L, "1001", "ann", "x.png", 1, "138", "a@x", "A", "ANN", "A", 0, 0, true),
                new UserEntity(null, 2L, "1002", "bob", null, 0, "139", null, null, "BOB", null, 0, 0, false));

        List<UserEntity> friends = session.getUserEntityDao().queryBuilder()
                .where(UserEntityDao.Properties.IsMyFriend.eq(true)).list();
        assertEquals(1, friends.size());
        UserEntity ann = friends.get(0);
        assertEquals(1L, ann.getUserId());
        assertEquals("1001", ann.getThirdUid());
        assertEquals("a@x", ann.getEmail());
        assertEquals("A", ann.getAlias());
        assertEquals(1, ann.getGender());

        UserEntity bob = session.getUserEntityDao().queryBuilder()
                .where(UserEntityDao.Properties.Phone.eq("139")).unique();
        assertFalse(bob.getIsMyFriend());
        assertEquals(null, bob.getAvatar());
    }

    @Test
    public void messageHistoryKeepsAudio() {
        byte[] audio = {40, 1, 2, 3, -1};
        session.getGroupMsgHistoryEntityDao().insert(new GroupMsgHistoryEntity(null, 10L, "500", 1000L,
                GroupMsgHistoryEntity.TYPE_AUDIO, null, "1001", audio, audio.length, true, 77L, null));
        session.getGroupMsgHistoryEntityDao().insert(new GroupMsgHistoryEntity(null, 10L, "500", 2000L,
                GroupMsgHistoryEntity.TYPE_EVENT, null, null, null, 0, false, 0L, "joined"));

        List<GroupMsgHistoryEntity> list = session.getGroupMsgHistoryEntityDao().queryBuilder()
                .where(GroupMsgHistoryEntityDao.Properties.ThirdGid.eq("500"))
                .orderDesc(GroupMsgHistoryEntityDao.Properties.MsgTime).list();
        assertEquals(2, list.size());
        assertEquals("joined", list.get(0).getEventText());
        GroupMsgHistoryEntity voice = list.get(1);
        assertArrayEquals(audio, voice.getAudioMediaData());
        assertEquals(5, voice.getAudioMediaDataLen());
        assertTrue(voice.getAudioIsPlayed());
        assertEquals(77L, voice.getTag());
        assertEquals("1001", voice.getAudioOwnerThirdUid());
        assertEquals(null, voice.getAudioOwner());
    }
}
