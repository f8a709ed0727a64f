/*
 * Extension functions that chain account flows step by step. Each one wraps its receiver Flow in
 * one step class, passing along the atomic or convert task holder or the account data that step
 * needs. The signatures show what each step turns its input into. Chaining a group's numbered
 * steps in order makes the element types line up, for example a pair of strings becoming a
 * URSAccount, then AccountData, then Unit.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import com.netease.community.biz.account.data.ProfileData
import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.flow.Flow

// The steps of the flows in AccountFlowDefine, each one the flow class that does it.

internal fun Flow<Unit>.addSwitchAccountStep(beforeAccountData: AccountData, accountData: AccountData): Flow<Unit> =
    AddSwitchAccountFlow(this, beforeAccountData, accountData)

/**
 * Both steps keep Unit in and out, so the token check and profile fetch can follow any stage that
 * ends in Unit.
 */
internal fun Flow<Unit>.checkTokenAndGetProfileStep1(tasks: AccountFlowAtomicTasks): Flow<Unit> =
    CheckTokenThen1Flow(this, tasks)

internal fun Flow<Unit>.checkTokenAndGetProfileStep2(tasks: AccountFlowAtomicTasks): Flow<Unit> =
    CheckTokenThen2Flow(this, tasks)

/**
 * Step 1 keeps AccountData and step 2 ends in Unit. Step 3 therefore gets the account data from
 * before the change as an argument, since a Unit stream no longer carries it.
 */
internal fun Flow<AccountData>.getNimAccountIdStep1(tasks: AccountFlowAtomicTasks): Flow<AccountData> =
    GetNimAccountIdThen1Flow(this, tasks)

internal fun Flow<AccountData>.getNimAccountIdStep2(tasks: AccountFlowAtomicTasks): Flow<Unit> =
    GetNimAccountIdThen2(this, tasks)

internal fun Flow<Unit>.getNimAccountIdStep3(oldAccountData: AccountData): Flow<Unit> =
    GetNimAccountIdThen3(this, oldAccountData)

/**
 * This is a single Unit-to-Unit step, like the token check steps, taking only the atomic tasks.
 */
internal fun Flow<Unit>.getProfileStep(tasks: AccountFlowAtomicTasks): Flow<Unit> =
    GetProfileThen1(this, tasks)

/**
 * One-key login chain: a String in, a URSAccount after step 1, and AccountData after step 2. It
 * stays AccountData through steps 3 and 4, then turns to Unit from step 5 on.
 */
internal fun Flow<String>.oneKeyLoginStep1(tasks: AccountFlowAtomicTasks): Flow<URSAccount> =
    OneKeyLoginThen1(this, tasks)

/**
 * The second step of the one-key, phone, bind and update chains takes an AccountFlowConvertTask
 * instead of the atomic tasks, and it is the step that turns a URSAccount into AccountData.
 */
internal fun Flow<URSAccount>.oneKeyLoginStep2(convertTask: AccountFlowConvertTask): Flow<AccountData> =
    AccountFlowDefineOneKeyLoginThen2(this, convertTask)

internal fun Flow<AccountData>.oneKeyLoginStep3(tasks: AccountFlowAtomicTasks): Flow<AccountData> =
    AccountFlowDefineOneKeyLoginThen3(this, tasks)

internal fun Flow<AccountData>.oneKeyLoginStep4(tasks: AccountFlowAtomicTasks): Flow<AccountData> =
    AccountFlowDefineOneKeyLoginThen4(this, tasks)

internal fun Flow<AccountData>.oneKeyLoginStep5(tasks: AccountFlowAtomicTasks): Flow<Unit> =
    AccountFlowDefineOneKeyLoginThen5(this, tasks)

/**
 * Like getNimAccountIdStep3, this takes the earlier account data as an argument, because by now
 * the stream carries only Unit.
 */
internal fun Flow<Unit>.oneKeyLoginStep6(oldAccountData: AccountData): Flow<Unit> =
    AccountFlowDefineOneKeyLoginThen6(this, oldAccountData)

internal fun Flow<Unit>.oneKeyLoginStep7(tasks: AccountFlowAtomicTasks): Flow<Unit> =
    AccountFlowDefineOneKeyLoginThen7(this, tasks)

/**
 * Phone login starts from a Pair of two strings and then follows the same type path as one-key
 * login.
 */
internal fun Flow<Pair<String, String>>.phoneLoginStep1(tasks: AccountFlowAtomicTasks): Flow<URSAccount> =
    PhoneLoginVerifySmsFlow(this, tasks)

internal fun Flow<URSAccount>.phoneLoginStep2(convertTask: AccountFlowConvertTask): Flow<AccountData> =
    PhoneLoginConvertFlow(this, convertTask)

internal fun Flow<AccountData>.phoneLoginStep3(tasks: AccountFlowAtomicTasks): Flow<AccountData> =
    PhoneLoginUpdateTokenFlow(this, tasks)

internal fun Flow<AccountData>.phoneLoginStep4(tasks: AccountFlowAtomicTasks): Flow<Unit> =
    PhoneLoginSaveFlow(this, tasks)

internal fun Flow<Unit>.phoneLoginStep5(tasks: AccountFlowAtomicTasks): Flow<Unit> =
    PhoneLoginProfileFlow(this, tasks)

/**
 * Step 6 alone takes a flag, needAddRootAccount, alongside the earlier account data.
 */
internal fun Flow<Unit>.phoneLoginStep6(needAddRootAccount: Boolean, oldAccountData: AccountData): Flow<Unit> =
    PhoneLoginThen6Flow(this, needAddRootAccount, oldAccountData)

internal fun Flow<Unit>.phoneLoginStep7(tasks: AccountFlowAtomicTasks): Flow<Unit> =
    PhoneLoginThen7Flow(this, tasks)

/**
 * Re-login keeps AccountData through steps 1 and 2. Step 3 takes no arguments and turns it into
 * Unit, and step 4 stays on Unit with the atomic tasks.
 */
internal fun Flow<AccountData>.reLoginForEnvChangeStep1(tasks: AccountFlowAtomicTasks): Flow<AccountData> =
    ReLoginForEnvChangeThen1Flow(this, tasks)

internal fun Flow<AccountData>.reLoginForEnvChangeStep2(tasks: AccountFlowAtomicTasks): Flow<AccountData> =
    ReLoginForEnvChangeThen2Flow(this, tasks)

internal fun Flow<AccountData>.reLoginForEnvChangeStep3(): Flow<Unit> =
    ReLoginForEnvChangeThen3Flow(this)

internal fun Flow<Unit>.reLoginForEnvChangeStep4(tasks: AccountFlowAtomicTasks): Flow<Unit> =
    ReLoginForEnvChangeFlow(this, tasks)

/**
 * Switching starts from Unit with the target AccountData as an argument, and that AccountData
 * becomes the stream. Step 2 maps it to ProfileData without extra arguments. Step 3 gets the same
 * accountData again as an argument and ends in Unit.
 */
internal fun Flow<Unit>.switchAccountStep1(accountData: AccountData): Flow<AccountData> =
    SwitchAccountFlow(this, accountData)

internal fun Flow<AccountData>.switchAccountStep2(): Flow<ProfileData> =
    SwitchAccountProfileFlow(this)

internal fun Flow<ProfileData>.switchAccountStep3(accountData: AccountData): Flow<Unit> =
    SwitchAccountResumeFlow(this, accountData)

/**
 * Binding a new phone goes from a Pair to a URSAccount to AccountData. Step 3, given phoneNumber,
 * yields a Triple of three strings, and step 4 takes that triple to end in Unit.
 */
internal fun Flow<Pair<String, String>>.verifyBindStep1(tasks: AccountFlowAtomicTasks): Flow<URSAccount> =
    VerifySmsCodeBindFlow(this, tasks)

internal fun Flow<URSAccount>.verifyBindStep2(convertTask: AccountFlowConvertTask): Flow<AccountData> =
    VerifySmsCodeAndBindNewPhoneThen2(this, convertTask)

internal fun Flow<AccountData>.verifyBindStep3(phoneNumber: String): Flow<Triple<String, String, String>> =
    VerifySmsCodeAndBindNewPhoneThen3(this, phoneNumber)

internal fun Flow<Triple<String, String, String>>.verifyBindStep4(): Flow<Unit> =
    VerifySmsCodeAndBindNewPhoneThen4(this)

/**
 * Updating account info goes from a Pair to a URSAccount to AccountData. Step 3 keeps AccountData
 * with no arguments, and step 4 ends in Unit using the atomic tasks.
 */
internal fun Flow<Pair<String, String>>.verifyUpdateStep1(tasks: AccountFlowAtomicTasks): Flow<URSAccount> =
    VerifySmsCodeAndUpdateAccountInfoThen1(this, tasks)

internal fun Flow<URSAccount>.verifyUpdateStep2(convertTask: AccountFlowConvertTask): Flow<AccountData> =
    VerifySmsCodeThen2(this, convertTask)

internal fun Flow<AccountData>.verifyUpdateStep3(): Flow<AccountData> =
    VerifySmsCodeThen3(this)

internal fun Flow<AccountData>.verifyUpdateStep4(tasks: AccountFlowAtomicTasks): Flow<Unit> =
    VerifySmsCodeThen4(this, tasks)
