package com.wa.sdk.fb.social.invite;

/**
 * Reads manager.pendingInvitees when run, not when constructed, so it sees whatever list is
 * pending at that moment.
 */
class NotifyInviteesRunnable implements Runnable {

    final InviteDialogCallback dialogCallback;

    NotifyInviteesRunnable(InviteDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void run() {
        dialogCallback.manager.notifyInvitees(dialogCallback.manager.pendingInvitees);
    }
}
