package top.elnera.app.widget.friendball

import java.util.Objects

import top.elnera.consumerstar.entity.room.ChatFriendEntity

/**
 * A friend shown as a moving ball; two balls are equal when they show the same friend.
 */
class Ball(val friendEntity: ChatFriendEntity) {
    var x = 0f
    var y = 0f
    var vx = 0f
    var vy = 0f

    override fun equals(other: Any?) = other is Ball && other.friendEntity == friendEntity

    override fun hashCode() = Objects.hashCode(friendEntity.friendId)
}
