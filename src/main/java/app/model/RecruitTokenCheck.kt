package app.model

import app.AppState

object RecruitTokenCheck : (AppState) -> Boolean {
    /**
     * False when there is no participate token or recruit is null.
     */
    override fun invoke(it: AppState) = it.participateToken?.recruit ?: false
}
