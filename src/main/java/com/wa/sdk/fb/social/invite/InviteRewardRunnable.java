/*
 * Runnable that hands holder.manager its own pendingInvitees through notifyInvitees, reading that
 * field when run rather than when constructed.
 */
package com.wa.sdk.fb.social.invite;

class InviteRewardRunnable implements Runnable {

    final InviteRewardHolder holder;

    InviteRewardRunnable(InviteRewardHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.manager.notifyInvitees(holder.manager.pendingInvitees);
    }
}
