package com.zaldemex.talkie.msgevent.eventbus;

// 群聊时呼叫到群成员全部不在线，无法接通对话
public class DialogTalkInviteNoMemberOnlineEvent {
}
