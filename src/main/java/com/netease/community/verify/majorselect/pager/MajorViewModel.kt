package com.netease.community.verify.majorselect.pager

import viewmodel.BaseViewModel

//Pager中RecyclerView的ViewModel，什么也不用干
class MajorViewModel : BaseViewModel()
